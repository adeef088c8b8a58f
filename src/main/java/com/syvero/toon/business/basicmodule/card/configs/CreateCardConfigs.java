package com.syvero.toon.business.basicmodule.card.configs;

/**
 * Settings of the create-card screen.
 */
public class CreateCardConfigs {

    /**
     * The preset avatars a new card starts with, one picked at random (images the app ships).
     */
    public static final String[] cardHeadAvatarId = {
            "assets://card_avatar/avatar_1.png",
            "assets://card_avatar/avatar_2.png",
            "assets://card_avatar/avatar_3.png",
            "assets://card_avatar/avatar_4.png"
    };
}
