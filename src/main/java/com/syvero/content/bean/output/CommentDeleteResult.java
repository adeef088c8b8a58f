package com.syvero.content.bean.output;

/**
 * An answer of the content service.
 */
public class CommentDeleteResult {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
