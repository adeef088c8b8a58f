/*
 * Copies fields from the face service's beans into the database entities. A pack output becomes an
 * EmojiGroup and a single face becomes an EmojiDetail. Only the fields set here are filled, and
 * all other entity fields keep their defaults.
 */
package com.syvero.face.util;

import com.syvero.db.dao.entity.EmojiDetail;
import com.syvero.db.dao.entity.EmojiGroup;
import com.syvero.face.bean.FaceDetail;
import com.syvero.face.bean.TNPFaceDetailOutputForm;

/**
 * The face service's beans as the stored sticker groups and stickers.
 */
public class FaceBeanUtils {

    /**
     * Output must not be null, because it is read without a check. Only the pack id, zip url and
     * name are copied.
     */
    public static EmojiGroup faceDetail2EmojiGroup(TNPFaceDetailOutputForm output) {
        EmojiGroup group = new EmojiGroup();
        group.setPackId(output.getFaceBagId());
        group.setZipUrl(output.getZipUrl());
        group.setName(output.getName());
        return group;
    }

    /**
     * @return the sticker, null when it names no pack
     */
    public static EmojiDetail faceDetail2EmojiDetail(FaceDetail face) {
        // Null is returned only for a null face. A face without a pack id still gives an entity,
        // with a null pack id.
        if (face == null) {
            return null;
        }
        EmojiDetail detail = new EmojiDetail();
        detail.setPackId(face.getFaceBagId());
        detail.setEmojiIcon(face.getIcon());
        detail.setEmojiIconUrl(face.getIconUrl());
        detail.setEmojiGif(face.getGif());
        detail.setEmojiGifUrl(face.getGifUrl());
        return detail;
    }
}
