/*
 * Maps profile privacy options to the string keys used for them, with toString returning the key
 * instead of the constant name. getTYPE compares an incoming key against most of the constants'
 * keys plus one extra literal key and returns the matching value. Every path, including no match,
 * yields a string equal to the input.
 */
package com.norrovel.dating.lib.utils;

public class FieldTypeUtils {
    public enum ProfilePrivacyType {
        LivingWith("hide_living_with"),
        OnlyFavoriteCanSee("only_favorite_cansee"),
        HideFromAll("hidden_from_all"),
        HideMyCurrentLocation("hide_current_location"),
        HideOnline("hidden_online"),
        RecommendOnly("hidden_account_from_guest"),
        HideFromMyCity("hide_from_same_city"),
        OnlySameCountryCanSee("only_same_country_can_see"),
        BlockWinkMessage("not_accepting_flirting"),
        GenderPrivacy("hidden_by_gender_value"),
        OnlyMyStateCanSee("only_same_state_can_see"),
        ShowLocation("hide_gps_info");

        /**
         * Key string returned by toString; constant names such as RecommendOnly differ from their
         * keys.
         */
        private String name;

        ProfilePrivacyType(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }

        /**
         * Null input matches no branch, since each test calls equals on a constant's key, so it is
         * returned as null.
         */
        public static String getTYPE(String name) {
            if (ProfilePrivacyType.LivingWith.toString().equals(name)){
                return ProfilePrivacyType.LivingWith.toString();
            }else if (ProfilePrivacyType.OnlyFavoriteCanSee.toString().equals(name)){
                return ProfilePrivacyType.OnlyFavoriteCanSee.toString();
            }else if (ProfilePrivacyType.HideFromAll.toString().equals(name)){
                return ProfilePrivacyType.HideFromAll.toString();
            }else if (ProfilePrivacyType.HideMyCurrentLocation.toString().equals(name)){
                return ProfilePrivacyType.HideMyCurrentLocation.toString();
            }else if (ProfilePrivacyType.HideOnline.toString().equals(name)){
                return ProfilePrivacyType.HideOnline.toString();
            }else if (ProfilePrivacyType.RecommendOnly.toString().equals(name)){
                return ProfilePrivacyType.RecommendOnly.toString();
            }else if (ProfilePrivacyType.HideFromMyCity.toString().equals(name)){
                return ProfilePrivacyType.HideFromMyCity.toString();
            }else if (ProfilePrivacyType.OnlySameCountryCanSee.toString().equals(name)){
                return ProfilePrivacyType.OnlySameCountryCanSee.toString();
            }else if (ProfilePrivacyType.BlockWinkMessage.toString().equals(name)){
                return ProfilePrivacyType.BlockWinkMessage.toString();
            }else if (ProfilePrivacyType.OnlyMyStateCanSee.toString().equals(name)){
                return ProfilePrivacyType.OnlyMyStateCanSee.toString();
            }else if ("hide_map_on_userprofile".equals(name)){
                return "hide_map_on_userprofile";
            }
            // GenderPrivacy, ShowLocation and any unknown key reach this line and come back
            // unchanged.
            return name;
        }
    }
}
