/*
 * Receives a pack's details, parsed by Gson from the response text in FaceModel.getFaceBagDetail
 * and filled field by field. With only getters, it is read-only to callers. faceResultList is null
 * when the response has no such field, so callers must check it before iterating.
 */
package com.syvero.face.bean;

import java.util.List;

/**
 * A sticker pack's details: the pack and its stickers.
 */
public class TNPFaceDetailOutputForm {

    private String faceBagId;
    private String name;
    private String icon;
    private String zipUrl;
    private List<FaceDetail> faceResultList;

    public String getFaceBagId() {
        return faceBagId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public List<FaceDetail> getFaceResultList() {
        return faceResultList;
    }
}
