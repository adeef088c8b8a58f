/*
 * Request body that wraps a list of TNPRegisterAppInput; AppProvider.addRegisteredAppList posts it
 * whole and parses the answer as a plain Object.
 */
package syvero.com.app.bean;

import com.syvero.toon.router.provider.app.TNPRegisterAppInput;

import java.io.Serializable;
import java.util.List;

/**
 * Input of adding several registered apps at once.
 */
public class TNPAddRegisteredAppList implements Serializable {

    private List<TNPRegisterAppInput> list;

    public List<TNPRegisterAppInput> getList() {
        return list;
    }

    public void setList(List<TNPRegisterAppInput> list) {
        this.list = list;
    }
}
