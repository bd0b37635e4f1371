/*
 * Turns a UserProfileBean into lists of display labels for profile sections (about me, match
 * preferences, hobbies, personality, music, basic info, background, lifestyle) and decides whether
 * the profile counts as fully filled in. Each builder starts from an empty list and walks the
 * profile fields in a fixed order. It translates each stored code into text through the shared
 * MustacheManager lookups and appends a ProfileLabelBean holding that text and an icon, so list
 * order is the order of the steps in the method. A field is skipped when its code is empty,
 * flagged blank by the lookup, or resolves to the mustache_data_default_value string, and resource
 * booleans switch whole sections on or off. All methods share one static MustacheManager;
 * getBasicInfoTagFromUserProfileBean writes selections into it, and
 * getAboutMatchTagFromUserProfileBean can rewrite a field of the profile it is given.
 */
package com.norrovel.dating.basic.profile.utils;

import android.text.TextUtils;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.activity.EditMyProfileActivity;
import com.norrovel.dating.basic.profile.bean.ProfileLabelBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.bean.profile.UserProfileLifestyleBean;
import com.norrovel.dating.lib.bean.profile.UserProfilePersonalinfoBean;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless apart from the static manager reference. Every method is static, takes the whole
 * profile, and returns a freshly built result, so callers can build each section independently and
 * in any order.
 */
public class UserProfileBeanUtils {
    /**
     * Fetched once, when the class is initialised, and read by every method here. Because it is
     * the manager's shared instance, selections written into it by
     * getBasicInfoTagFromUserProfileBean stay visible to any other code that reads the same lookup
     * objects.
     */
    private static MustacheManager mMustacheManager = MustacheManager.getInstance();

    /**
     * Builds the combined about-me label list. It covers disability, positive since, income,
     * relationship status, height, body type, eyes and hair, then personal info (sign, education,
     * personality, ethnicity, language, politics, religion, occupation), then lifestyle (smoking,
     * drinking, music, children, wanting children, pets). getAbout(), getDetail(), getBasics() and
     * getWorth() are dereferenced without null checks, so they must be present; personal info and
     * lifestyle are null-checked, and their whole blocks are skipped when absent.
     */
    public static ArrayList<ProfileLabelBean> getAboutMeTagFromUserProfileBean(UserProfileBean userProfile) {
        // Text that lookups return when a code has no real entry. Almost every section compares
        // its lookup result against this, so a code that resolves only to the default text adds no
        // label.
        String string = ViewUtils.getString(R.string.mustache_data_default_value);

        ArrayList<ProfileLabelBean> aboutMeList = new ArrayList<>();
        // disability
        String disabilityStr = userProfile.getAbout().getDisability();
        // The disability code is parsed only after it passes both the emptiness check and
        // StringUtils.isNumeric, and a parsed value of zero or below adds nothing.
        if (!TextUtils.isEmpty(disabilityStr)) {
            if (StringUtils.isNumeric(disabilityStr)) {
                int disability = Integer.parseInt(disabilityStr);
                if (disability > 0) {
                    // The lookup expands the numeric code into several abbreviations joined with
                    // ",". Each part becomes its own trimmed label with the living icon; for
                    // example, a result "X, Y" yields the labels "X" and "Y".
                    String disabilityInfo = mMustacheManager.getDisability().getMustacheDataAllAbbr(disability, ",", "");
                    if (!TextUtils.isEmpty(disabilityInfo)) {
                        String[] disabilityArray = disabilityInfo.split(",");

                        // Splitting a non-empty string still yields zero elements when it holds
                        // nothing but commas, because trailing empty strings are dropped. In that
                        // case the loop below is skipped.
                        if (disabilityArray.length > 0) {
                            for (String disabilityItem : disabilityArray) {
                                ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                                aboutMeProfileLabelBean.setLabelValue(disabilityItem.trim());
                                aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_living);

                                aboutMeList.add(aboutMeProfileLabelBean);
                            }
                        }
                    }
                }
            }
        }

        // Positive since is shown only when it is numeric and greater than zero. The raw value is
        // passed through StringUtils.firstLowcase and prefixed with "Positive since ", so "0",
        // negatives and non-numeric text add nothing.
        String positiveSince = userProfile.getAbout().getPositive_since();
        if (!TextUtils.isEmpty(positiveSince)) {
            if (StringUtils.isNumeric(positiveSince)) {
                if (Integer.parseInt(positiveSince) > 0) {
                    ProfileLabelBean generalInfoProfileLabelBean = new ProfileLabelBean();
                    generalInfoProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_positive_since);
                    generalInfoProfileLabelBean.setLabelValue("Positive since " + StringUtils.firstLowcase(positiveSince));

                    aboutMeList.add(generalInfoProfileLabelBean);
                }
            }
        }

        // annual income
        String income = userProfile.getDetail().getWorth().getIncome();
        // The income code itself is not checked for emptiness here; the decision rests entirely on
        // the looked-up text. A blank income selection is not given its own wording in this list,
        // unlike the background list.
        String headlineIncome = "";
        headlineIncome = mMustacheManager.getIncome().getData(income);

        if (!TextUtils.isEmpty(headlineIncome) && !string.equals(headlineIncome)) {
            ProfileLabelBean generalInfoProfileLabelBean = new ProfileLabelBean();
            generalInfoProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_money);
            generalInfoProfileLabelBean.setLabelValue(headlineIncome);

            aboutMeList.add(generalInfoProfileLabelBean);
        }

        // relationship status
        String relationshipStatus = userProfile.getAbout().getRelationship_status();
        // The relationship lookup uses the getData overload taking a second argument of 1, whose
        // result is treated as a comma-separated list. Each part becomes a separate trimmed label.
        MustacheManager.MustacheRelationshipStatus relationshipStatusObj = mMustacheManager.getRelationshipStatus();
        String tmpRelShipstring = relationshipStatusObj.getData(relationshipStatus, 1);

        // A label needs non-empty text that is not the default text, and the stored code must not
        // be flagged blank. Any one of the three checks failing drops the whole relationship
        // section.
        if (!TextUtils.isEmpty(tmpRelShipstring) && !string.equals(tmpRelShipstring) &&
                !mMustacheManager.getRelationshipStatus().isBlank(relationshipStatus)) {
            String[] relationshipStatusLabels = tmpRelShipstring.split(",");

            if (relationshipStatusLabels.length > 0) {
                for (String label : relationshipStatusLabels) {
                    ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                    aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_relationship);
                    aboutMeProfileLabelBean.setLabelValue(label.trim());

                    aboutMeList.add(aboutMeProfileLabelBean);
                }
            }
        }

        // height
        String height = userProfile.getDetail().getBasics().getHeight();
        String headlineHeight = "";
        // Height is skipped when empty, equal to the literal "-47", or flagged blank. Past those
        // checks, the lookup result is used without the empty or default-text test that other
        // sections apply.
        if (!TextUtils.isEmpty(height) && !"-47".equals(height)) {
            if (!mMustacheManager.getHeight().isBlank(height)) {
                headlineHeight = mMustacheManager.getHeight().getData(height);

                ProfileLabelBean generalInfoProfileLabelBean = new ProfileLabelBean();
                generalInfoProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_money);
                generalInfoProfileLabelBean.setLabelValue(headlineHeight);

                aboutMeList.add(generalInfoProfileLabelBean);
            }
        }

        // bodyType
        String bodyType = userProfile.getDetail().getBasics().getBody_type();
        // Body type is looked up before the blank check, so the lookup runs even for codes that
        // end up skipped. A label is added only when the text is usable and the code is not blank.
        String bodyTypeStr = mMustacheManager.getBodyType().getData(bodyType);
        if (!TextUtils.isEmpty(bodyTypeStr) && !string.equals(bodyTypeStr)) {
            if (!mMustacheManager.getBodyType().isBlank(bodyType)) {
                ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_bodytype);
                aboutMeProfileLabelBean.setLabelValue(bodyTypeStr);

                aboutMeList.add(aboutMeProfileLabelBean);
            }
        }

        // eyes color
        String eyesColor = userProfile.getDetail().getBasics().getEyes_color();
        String eyeColorStr = mMustacheManager.getEyeColor().getData(eyesColor);
        // The eye colour takes one of three paths. A normal colour gives "<text> eyes". An "other"
        // code always fails this condition, because isOther is part of it, and falls to the
        // else-if, giving "<text> eyes color". A non-other code with empty or default text matches
        // neither branch and adds nothing.
        if (!TextUtils.isEmpty(eyeColorStr) && !mMustacheManager.getEyeColor().isOther(eyesColor) && !string.equals(eyeColorStr)) {
            if (!mMustacheManager.getEyeColor().isBlank(eyesColor)) {
                ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_eye);
                aboutMeProfileLabelBean.setLabelValue(eyeColorStr + " eyes");

                aboutMeList.add(aboutMeProfileLabelBean);
            }
        } else if (mMustacheManager.getEyeColor().isOther(eyesColor)) {
            ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
            aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_eye);
            aboutMeProfileLabelBean.setLabelValue(eyeColorStr + " eyes color");

            aboutMeList.add(aboutMeProfileLabelBean);
        }

        // hair color
        String hairColor = userProfile.getDetail().getBasics().getHair_color();
        String hairColorStr = mMustacheManager.getHairColor().getData(hairColor);
        // Hair colour follows the same three-way rule as eye colour: "<text> hair" for a normal
        // value, "<text> hair color" for an "other" value, and nothing for empty, default or blank
        // values.
        if (!TextUtils.isEmpty(hairColorStr) && !mMustacheManager.getHairColor().isOther(hairColor) && !string.equals(hairColorStr)) {
            if (!mMustacheManager.getHairColor().isBlank(hairColor)) {
                ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_hair);
                aboutMeProfileLabelBean.setLabelValue(hairColorStr + " hair");

                aboutMeList.add(aboutMeProfileLabelBean);
            }
        } else if (mMustacheManager.getHairColor().isOther(hairColor)) {
            ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
            aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_hair);
            aboutMeProfileLabelBean.setLabelValue(hairColorStr + " hair color");

            aboutMeList.add(aboutMeProfileLabelBean);
        }

        // sub_personality
        UserProfilePersonalinfoBean data = userProfile.getDetail().getPersonalinfo();
        // Everything up to the end of this block needs personal info. Ethnicity, although it is
        // read from basics, sits inside this block too, so it only appears when personal info is
        // present.
        if (data != null) {
            String astrologicalSign = data.getAstrological_sign();
            // Astrological sign requires a non-empty code, a usable lookup text and a code that is
            // not blank before its label is added.
            if (!TextUtils.isEmpty(astrologicalSign)) {
                String astrologicalSignStr = mMustacheManager.getAstrologicalSign().getData(astrologicalSign);
                if (!TextUtils.isEmpty(astrologicalSignStr) && !string.equals(astrologicalSignStr)) {
                    if (!mMustacheManager.getAstrologicalSign().isBlank(astrologicalSign)) {
                        ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                        aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_sign);
                        aboutMeProfileLabelBean.setLabelValue(astrologicalSignStr);

                        aboutMeList.add(aboutMeProfileLabelBean);
                    }
                }
            }

            // education
            String education = data.getEducation();
            String educationStr = mMustacheManager.getEducation().getData(education);
            // An "other" education code is skipped entirely in this list. In contrast, the
            // background list shows a fixed "Other education" label for it.
            if (!mMustacheManager.getEducation().isOther(education) && !TextUtils.isEmpty(educationStr) && !string.equals(educationStr)) {
                if (!mMustacheManager.getEducation().isBlank(education)) {
                    ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                    aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_education);
                    aboutMeProfileLabelBean.setLabelValue(educationStr);

                    aboutMeList.add(aboutMeProfileLabelBean);
                }
            }

            // Personality
            String data1Personality = data.getPersonality();
            if (!TextUtils.isEmpty(data1Personality)) {
                // Personality uses the multi-value getData overload with argument 1. The
                // comma-separated result is split so that each trait is its own trimmed label with
                // the personality icon.
                String data1PersonalityStr = mMustacheManager.getPersonality().getData(data1Personality, 1);
                if (!TextUtils.isEmpty(data1PersonalityStr) && !string.equals(data1PersonalityStr)) {

                    if (!mMustacheManager.getPersonality().isBlank(data1Personality)) {
                        String[] data1Personalitys = data1PersonalityStr.split(",");

                        if (data1Personalitys.length > 0) {
                            for (String personalityItem : data1Personalitys) {
                                ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                                aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_personality);
                                aboutMeProfileLabelBean.setLabelValue(personalityItem.trim());

                                aboutMeList.add(aboutMeProfileLabelBean);
                            }
                        }
                    }
                }
            }

            // Ethnicity
            String ethnicity = userProfile.getDetail().getBasics().getEthnicity();
            String ethnicityStr = mMustacheManager.getEthnicity().getData(ethnicity);
            // Ethnicity excludes "other" codes outright, then requires usable text and a non-blank
            // code. An "other" ethnicity therefore produces no label here.
            if (!mMustacheManager.getEthnicity().isOther(ethnicity) && !TextUtils.isEmpty(ethnicityStr) && !string.equals(ethnicityStr)) {
                if (!mMustacheManager.getEthnicity().isBlank(ethnicity)) {
                    ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                    aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_ethnicity);
                    aboutMeProfileLabelBean.setLabelValue(ethnicityStr);

                    aboutMeList.add(aboutMeProfileLabelBean);
                }
            }

            // language
            String data1Language = data.getLanguage();
            if (!TextUtils.isEmpty(data1Language)) {
                // The language code is checked for blank before it is parsed. Integer.valueOf
                // throws NumberFormatException if the stored text is not an int-range number, and
                // nothing here catches it.
                if (!mMustacheManager.getLanguage().isBlank(data1Language)) {
                    // get user language
                    String data1Languages = mMustacheManager.getLanguage().getMustacheDataStrAll(Integer.valueOf(data1Language), ";", "");
                    if (!TextUtils.isEmpty(data1Languages)) {
                        String[] language = data1Languages.split(";");

                        // The branch for several languages and the branch for exactly one add
                        // labels the same way. In effect every split element becomes a label,
                        // whatever the count.
                        if (language.length > 1) {
                            for (String aLanguage : language) {
                                ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                                aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_language);
                                aboutMeProfileLabelBean.setLabelValue(aLanguage.trim());

                                aboutMeList.add(aboutMeProfileLabelBean);
                            }
                        } else if (language.length > 0) {
                            for (String aLanguage : language) {
                                ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                                aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_language);
                                aboutMeProfileLabelBean.setLabelValue(aLanguage.trim());

                                aboutMeList.add(aboutMeProfileLabelBean);
                            }
                        }
                    }
                }
            }

            // political
            if (ViewUtils.getBoolean(R.bool.app_support_political_beliefs)) {
                String data1Political = data.getPolitical();
                String data1PoliticalStr = mMustacheManager.getPolitical().getData(data1Political);
                if (!TextUtils.isEmpty(data1Political)) {
                    if (!mMustacheManager.getPolitical().isBlank(data1Political)) {
                        if (!mMustacheManager.getPolitical().isOther(data1Political)) {
                            // A normal political code becomes "<trimmed text> in politics", and
                            // the text must be non-empty and not the default text.
                            if (!TextUtils.isEmpty(data1PoliticalStr) && !string.equals(data1PoliticalStr)) {
                                ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                                aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_political);
                                aboutMeProfileLabelBean.setLabelValue(data1PoliticalStr.trim() + " in politics");

                                aboutMeList.add(aboutMeProfileLabelBean);
                            }
                        } else {
                            // An "other" political code skips the text checks. It becomes
                            // "<trimmed text> " followed by the lowercased label_political_beliefs
                            // string, so the lookup must return a non-null string or trim()
                            // throws.
                            ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                            aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_political);
                            aboutMeProfileLabelBean.setLabelValue(data1PoliticalStr.trim() + " " + ViewUtils.getString(R.string.label_political_beliefs).toLowerCase());

                            aboutMeList.add(aboutMeProfileLabelBean);
                        }
                    }
                }
            }

            // religion
            if (ViewUtils.getBoolean(R.bool.app_support_religion)) {
                String religion = data.getReligion();
                String religionInfo = mMustacheManager.getReligion().getData(religion);
                // A religion that is neither "other" nor blank shows its lookup text when that
                // text is usable. An "other" religion goes to the else-if. A blank, non-other
                // religion adds nothing.
                if (!mMustacheManager.getReligion().isOther(religion) && !mMustacheManager.getReligion().isBlank(religion)) {
                    if (!TextUtils.isEmpty(religionInfo) && !string.equals(religionInfo)) {
                        ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                        aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_religion);
                        aboutMeProfileLabelBean.setLabelValue(religionInfo);
                        aboutMeList.add(aboutMeProfileLabelBean);
                    }
                } else if (mMustacheManager.getReligion().isOther(religion)) {
                    ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                    aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_religion);
                    // For an "other" religion, the lookup text is suffixed with a space and the
                    // lowercased label_religion string. For example, text "T" and a resource
                    // "Religion" give "T religion".
                    religionInfo += " " + ViewUtils.getString(R.string.label_religion).toLowerCase();
                    aboutMeProfileLabelBean.setLabelValue(religionInfo);
                    aboutMeList.add(aboutMeProfileLabelBean);
                }
            }

            // occupation
            String occupation = data.getOccupation();
            // The occupation lookup runs before the emptiness check. The code must be non-empty
            // and not blank to reach either the normal branch or the "other" branch.
            String occupationStr = mMustacheManager.getOccupation().getData(occupation);
            if (!TextUtils.isEmpty(occupation)) {
                if (!mMustacheManager.getOccupation().isBlank(occupation)) {
                    if (!mMustacheManager.getOccupation().isOther(occupation)) {
                        if (!TextUtils.isEmpty(occupationStr) && !string.equals(occupationStr)) {
                            ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                            aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_occupation);

                            // Five occupation kinds (student, model, retired, self-employed,
                            // teacher) are shown with their plain text. Any other usable
                            // occupation gets the "Specializes in " prefix, so a text "Law" would
                            // read "Specializes in Law".
                            boolean isSpecialized = mMustacheManager.getOccupation().isStudent(occupation) || mMustacheManager.getOccupation().isModel(occupation) ||
                                    mMustacheManager.getOccupation().isRetired(occupation) || mMustacheManager.getOccupation().isSelfEmployed(occupation) ||
                                    mMustacheManager.getOccupation().isTeacher(occupation);
                            if (isSpecialized) {
                                aboutMeProfileLabelBean.setLabelValue(occupationStr);
                            } else {
                                aboutMeProfileLabelBean.setLabelValue("Specializes in " + occupationStr);
                            }

                            aboutMeList.add(aboutMeProfileLabelBean);
                        }
                    } else {
                        ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();

                        aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_occupation);
                        // An "other" occupation skips the text checks and builds "Specializes in
                        // <lowercased text> <lowercased label_occupation>". This needs a non-null
                        // lookup result, or toLowerCase() throws.
                        occupationStr = "Specializes in " + occupationStr.toLowerCase() + " " + ViewUtils.getString(R.string.label_occupation).toLowerCase();
                        aboutMeProfileLabelBean.setLabelValue(occupationStr);

                        aboutMeList.add(aboutMeProfileLabelBean);
                    }
                }
            }
        }

        // smoking drinking 和其他
        UserProfileLifestyleBean lifestyle = userProfile.getDetail().getLifestyle();
        // Lifestyle sections are skipped as a group when the lifestyle bean is absent. The music
        // section is also inside this block, so music needs both lifestyle and personal info.
        if (lifestyle != null) {
            // smoking
            String smoking = lifestyle.getSmoking();
            // Smoking must be non-empty, not blank, and resolve to usable text. The four
            // recognised categories are then replaced with fixed English phrases. A code matching
            // none of them keeps its lookup text.
            if (!TextUtils.isEmpty(smoking)) {
                if (!mMustacheManager.getSmoking().isBlank(smoking)) {
                    String smokingStr = mMustacheManager.getSmoking().getData(smoking);
                    if (!TextUtils.isEmpty(smokingStr) && !string.equals(smokingStr)) {
                        if (mMustacheManager.getSmoking().isTryToQuit(smoking)) {
                            smokingStr = "Trying to quit smoking";
                        } else if (mMustacheManager.getSmoking().isDontSmoke(smoking)) {
                            smokingStr = "Doesn't smoke";
                        } else if (mMustacheManager.getSmoking().isSmokeSocially(smoking)) {
                            smokingStr = "Smokes socially";
                        } else if (mMustacheManager.getSmoking().isSmokeRegularly(smoking)) {
                            smokingStr = "Smokes regularly";
                        }

                        ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                        aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_smoking);
                        aboutMeProfileLabelBean.setLabelValue(smokingStr);

                        aboutMeList.add(aboutMeProfileLabelBean);
                    }
                }
            }

            // Drinking
            String drinking = lifestyle.getDrinking();
            // Drinking follows the smoking pattern. Recognised categories are rewritten to fixed
            // phrases checked in this order, and an unmatched code keeps its lookup text.
            if (!TextUtils.isEmpty(drinking)) {
                if (!mMustacheManager.getDrinking().isBlank(drinking)) {
                    String drinkingStr = mMustacheManager.getDrinking().getData(drinking);
                    if (!TextUtils.isEmpty(drinkingStr) && !string.equals(drinkingStr)) {

                        if (mMustacheManager.getDrinking().isTryToQuit(drinking)) {
                            drinkingStr = "Trying to quit drinking";
                        } else if (mMustacheManager.getDrinking().isDontDrink(drinking)) {
                            drinkingStr = " Doesn't drink";
                        } else if (mMustacheManager.getDrinking().isDrinkSocially(drinking)) {
                            drinkingStr = "Drinks socially";
                        } else if (mMustacheManager.getDrinking().isDrinkRegularly(drinking)) {
                            drinkingStr = "Drinks regularly";
                        }

                        ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                        aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_drinking);
                        aboutMeProfileLabelBean.setLabelValue(drinkingStr);

                        aboutMeList.add(aboutMeProfileLabelBean);
                    }
                }
            }

            /** Music start */
            if (ViewUtils.getBoolean(R.bool.app_support_music)) {
                String music = null;
                if (data != null) {
                    music = data.enjoy_music;
                }

                if (!TextUtils.isEmpty(music)) {
                    if (!mMustacheManager.getMusic().isBlank(music)) {
                        // get user music
                        String musics = mMustacheManager.getMusic().getAllMustacheDataSingleLine(Integer.parseInt(music), ";", "");
                        if (!TextUtils.isEmpty(musics) && !string.equals(musics)) {
                            String[] musicGeners = musics.split(",");

                            // Each ","-separated genre becomes one trimmed label.
                            for (int i = 0; i < musicGeners.length; i++) {
                                ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                                aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_music);
                                aboutMeProfileLabelBean.setLabelValue(musicGeners[i].trim());

                                aboutMeList.add(aboutMeProfileLabelBean);
                            }
                        }
                    }
                }
            }
            /** Music end */

            /** Kids start */
            if (ViewUtils.getBoolean(R.bool.app_support_have_children)) {
                // Having children is gated by a resource flag. Usable lookup text is replaced by
                // one of eight fixed sentences, tested in this order, with the first matching
                // category winning. A code matching none keeps its lookup text.
                String kids = lifestyle.getHave_children();
                if (!TextUtils.isEmpty(kids)) {
                    if (!mMustacheManager.getHaveChildren().isBlank(kids)) {
                        String kidsStr = mMustacheManager.getHaveChildren().getData(kids);
                        if (!TextUtils.isEmpty(kidsStr) && !string.equals(kidsStr)) {

                            if (mMustacheManager.getHaveChildren().isNo(kids)) {
                                kidsStr = "Doesn't have children";
                            } else if (mMustacheManager.getHaveChildren().isNoButPartenerHave(kids)) {
                                kidsStr = "Doesn't have children, but fine if my partner has children";
                            } else if (mMustacheManager.getHaveChildren().isHaveOne(kids)) {
                                kidsStr = "Has one child";
                            } else if (mMustacheManager.getHaveChildren().isHaveAdult(kids)) {
                                kidsStr = "Has adult (or grown) children";
                            } else if (mMustacheManager.getHaveChildren().isWantMore(kids)) {
                                kidsStr = "Has children, and wants more";
                            } else if (mMustacheManager.getHaveChildren().isYesLiveAtHome(kids)) {
                                kidsStr = "Has children, and they live at home";
                            } else if (mMustacheManager.getHaveChildren().isYesLiveAwayHome(kids)) {
                                kidsStr = "Has children, and they live away from home";
                            } else if (mMustacheManager.getHaveChildren().isYesLiveAtHomeSomeTimes(kids)) {
                                kidsStr = "Has children, and they live at home sometimes";
                            }

                            ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                            aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_children);
                            aboutMeProfileLabelBean.setLabelValue(kidsStr);

                            aboutMeList.add(aboutMeProfileLabelBean);
                        }
                    }
                }
            }
            /** Kids end */

            /** Want Kids start */
            if (ViewUtils.getBoolean(R.bool.app_support_want_children)) {
                // Wanting children follows the same pattern with four fixed sentences. It uses the
                // same children icon as the having-children label, so both appear with one icon.
                String want_children = lifestyle.getWant_children();
                if (!TextUtils.isEmpty(want_children)) {
                    if (!mMustacheManager.getWantChildren().isBlank(want_children)) {
                        String kidsStr = mMustacheManager.getWantChildren().getData(want_children);
                        if (!TextUtils.isEmpty(kidsStr) && !string.equals(kidsStr)) {

                            if (mMustacheManager.getWantChildren().isNo(want_children)) {
                                kidsStr = "Doesn't want children";
                            } else if (mMustacheManager.getWantChildren().isYes(want_children)) {
                                kidsStr = "Wants children";
                            } else if (mMustacheManager.getWantChildren().isUndecided(want_children)) {
                                kidsStr = "Undecided if wants children";
                            } else if (mMustacheManager.getWantChildren().isNoButParerHave(want_children)) {
                                kidsStr = "Doesn't want children, but fine if my partner has children";
                            }

                            ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                            aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_children);
                            aboutMeProfileLabelBean.setLabelValue(kidsStr);

                            aboutMeList.add(aboutMeProfileLabelBean);
                        }
                    }
                }
            }
            /** Want Kids end */

            /** Pets start */
            if (ViewUtils.getBoolean(R.bool.app_support_have_pets)) {
                // Pet status is rewritten to localized string resources rather than English
                // literals. This list has no isYesHavePets branch, so such a code keeps its lookup
                // text here unless an earlier category matches it.
                String pets = lifestyle.getHave_pets();
                if (!TextUtils.isEmpty(pets)) {
                    if (!mMustacheManager.getHavePets().isBlank(pets)) {
                        String petsStr = mMustacheManager.getHavePets().getData(pets);
                        if (!TextUtils.isEmpty(petsStr) && !string.equals(petsStr)) {
                            if (mMustacheManager.getHavePets().isNo(pets)) {
                                petsStr = ViewUtils.getString(R.string.isNo);
                            } else if (mMustacheManager.getHavePets().isNoButWant(pets)) {
                                petsStr = ViewUtils.getString(R.string.isNoButWant);
                            } else if (mMustacheManager.getHavePets().isNoAndDontWant(pets)) {
                                petsStr = ViewUtils.getString(R.string.isNoAndDontWant);
                            } else if (mMustacheManager.getHavePets().isNoAllergic(pets)) {
                                petsStr = ViewUtils.getString(R.string.isNoAllergic);
                            } else if (mMustacheManager.getHavePets().isHaveOne(pets)) {
                                petsStr = ViewUtils.getString(R.string.isHaveOne);
                            } else if (mMustacheManager.getHavePets().isHaveFew(pets)) {
                                petsStr = ViewUtils.getString(R.string.isHaveFew);
                            } else if (mMustacheManager.getHavePets().isYesWantMore(pets)) {
                                petsStr = ViewUtils.getString(R.string.isYesWantMore);
                            }

                            ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                            aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_pet);
                            aboutMeProfileLabelBean.setLabelValue(petsStr);

                            aboutMeList.add(aboutMeProfileLabelBean);
                        }
                    }
                }
            }
            /** Pets end */
        }

        // Returns an empty list rather than null when no section qualifies.
        return aboutMeList;
    }

    /**
     * Builds plain text lines describing what the user looks for: gender, age range, distance and
     * intention, in that order. getAbout() is dereferenced for gender before the null checks
     * further down, so the profile must carry an about bean.
     */
    public static List<String> getAboutMatchTagFromUserProfileBean(UserProfileBean userProfile) {
        String string = ViewUtils.getString(R.string.mustache_data_default_value);
        List<String> aboutMatchList = new ArrayList<>();

        // gender
        String matchGender = userProfile.getAbout().getMatch_gender();
        // Match genders come back comma-separated and are rejoined with " / ". Parts are not
        // trimmed, so "A,B" gives "A / B" while "A, B" gives "A /  B". This text is not compared
        // with the default text.
        String matchGenderStr = mMustacheManager.getMatchGender().getData(matchGender, 1);
        if (!TextUtils.isEmpty(matchGenderStr)) {
            String[] matchGenders = matchGenderStr.split(",");
            StringBuffer tmpMatchGender = new StringBuffer();
            for (int i = 0; i < matchGenders.length; i++) {
                if (i == matchGenders.length - 1) {
                    tmpMatchGender.append(matchGenders[i]);
                } else {
                    tmpMatchGender.append(matchGenders[i]);
                    tmpMatchGender.append(" / ");
                }
            }
            if (tmpMatchGender.length() > 0) {
                aboutMatchList.add(tmpMatchGender.toString());
            }
        }

        // age
        if (userProfile.getAbout() != null) {
            // Age needs both bounds present and parseable as int. Each bound is clamped to the age
            // picker's configured limits. For example, with limits of 18 and 80, stored 16 and 90
            // give "Ages 18-80", and stored 30 and 30 give "Ages 30".
            if (!TextUtils.isEmpty(userProfile.getAbout().getMatch_age_min()) && !TextUtils.isEmpty(userProfile.getAbout().getMatch_age_max())) {
                int match_age_min = Integer.parseInt(userProfile.getAbout().getMatch_age_min());
                int match_age_max = Integer.parseInt(userProfile.getAbout().getMatch_age_max());
                int min = ViewUtils.getInteger(R.integer.age_picker_min_age);
                int max = ViewUtils.getInteger(R.integer.age_picker_max_age);
                if (match_age_min < min) {
                    match_age_min = min;
                }
                if (match_age_max > max) {
                    match_age_max = max;
                }
                // A single age is printed when the clamped minimum is not below the clamped
                // maximum, which also covers a minimum that ends up above the maximum after
                // clamping.
                if (match_age_min < match_age_max) {
                    aboutMatchList.add(("Ages " + match_age_min + "-" + match_age_max));
                } else {
                    aboutMatchList.add("Ages " + match_age_min);
                }
            }
        }

        // distance
        if (userProfile.getAbout() != null) {
            if (!TextUtils.isEmpty(userProfile.getAbout().getDistance())) {
                String distance = userProfile.getAbout().getDistance();
                // The any-distance code shows the look_for_match_any string. Any other code shows
                // look_for_match_x, a space and the trimmed lookup text, provided that text is
                // usable.
                if (mMustacheManager.getDistance().isAnyDistance(distance)) {
                    aboutMatchList.add(ViewUtils.getString(R.string.look_for_match_any));
                } else {
                    String headlineDistance = mMustacheManager.getDistance().getData(distance);
                    if (!TextUtils.isEmpty(headlineDistance) && !string.equals(headlineDistance)) {
                        aboutMatchList.add(ViewUtils.getString(R.string.look_for_match_x) + " " + headlineDistance.trim());
                    }
                }
            }
        }

        // intention
        if (userProfile.getAbout().getLooking_for() != null && !"0".equals(userProfile.getAbout().getLooking_for()) && !"65312".equals(userProfile.getAbout().getLooking_for())) {
            if ("65535".equals(userProfile.getAbout().getLooking_for())) {
                userProfile.getAbout().setLooking_for("71");
            }

            String intention = userProfile.getAbout().getLooking_for();
            // Intentions use the multi-value lookup and are joined with " / " exactly like match
            // genders. An empty lookup adds no line.
            String intentionStr = mMustacheManager.getLookingFor().getData(intention, 1);
            if (!TextUtils.isEmpty(intentionStr)) {
                String[] intentions = intentionStr.split(",");

                StringBuffer tmpMatchGender = new StringBuffer();
                for (int i = 0; i < intentions.length; i++) {
                    if (i == intentions.length - 1) {
                        tmpMatchGender.append(intentions[i]);
                    } else {
                        tmpMatchGender.append(intentions[i]);
                        tmpMatchGender.append(" / ");
                    }
                }
                if (tmpMatchGender.length() > 0) {
                    aboutMatchList.add(tmpMatchGender.toString());
                }
            }
        }

        return aboutMatchList;
    }

    /**
     * Hobbies and interests come only from the "other" detail bean. A null bean, or a value that
     * EditMyProfileActivity.isNumeric rejects, yields an empty list.
     */
    public static ArrayList<ProfileLabelBean> getHobbiesInterestFromUserProfileBean(UserProfileBean userProfile) {
        ArrayList<ProfileLabelBean> hobbiesInterestList = new ArrayList<>();
        // Interest
        if (userProfile.getDetail().getOther() != null) {
            String interestIn = userProfile.getDetail().getOther().getI_interested_in();

            if (EditMyProfileActivity.isNumeric(interestIn)) {
                // get user interests
                String interests = mMustacheManager.getInterestIn().getAllMustacheDataSingleLine(Long.parseLong(interestIn), ";", "");
                if (!TextUtils.isEmpty(interests)) {
                    String[] interestGroup = interests.split(",");

                    for (String s : interestGroup) {
                        ProfileLabelBean hobbiesInterestLabel = new ProfileLabelBean();
                        hobbiesInterestLabel.setLabelIconResource(ProfileLabelBean.LABELICONRESOURCEEMPTY);
                        hobbiesInterestLabel.setLabelValue(s.trim());

                        hobbiesInterestList.add(hobbiesInterestLabel);
                    }
                }
            }
        }
        return hobbiesInterestList;
    }

    /**
     * Returns only the personality traits, built the same way as in the about-me list. Here
     * getPersonalinfo() is dereferenced without a null check, so personal info must be present.
     */
    public static ArrayList<ProfileLabelBean> getPersonalityFromUserProfileBean(UserProfileBean userProfile) {
        String string = ViewUtils.getString(R.string.mustache_data_default_value);

        ArrayList<ProfileLabelBean> personalityList = new ArrayList<>();
        String data1Personality = userProfile.getDetail().getPersonalinfo().getPersonality();

        if (!TextUtils.isEmpty(data1Personality)) {

            String data1PersonalityStr = mMustacheManager.getPersonality().getData(data1Personality, 1);
            if (!TextUtils.isEmpty(data1PersonalityStr) && !string.equals(data1PersonalityStr)) {
                if (!mMustacheManager.getPersonality().isBlank(data1Personality)) {
                    String[] data1Personalitys = data1PersonalityStr.split(",");

                    if (data1Personalitys.length > 0) {
                        for (String personalityItem : data1Personalitys) {
                            ProfileLabelBean personlityLabelBean = new ProfileLabelBean();
                            personlityLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_personality);
                            personlityLabelBean.setLabelValue(personalityItem.trim());

                            personalityList.add(personlityLabelBean);
                        }
                    }
                }
            }
        }
        return personalityList;
    }

    /**
     * Returns music genres as labels with the empty-icon constant. Personal info may be absent
     * (giving an empty list), and the stored value must pass EditMyProfileActivity.isNumeric
     * before Integer.parseInt runs.
     */
    public static ArrayList<ProfileLabelBean> getMusicFromUserProfileBean(UserProfileBean userProfile) {
        ArrayList<ProfileLabelBean> musicList = new ArrayList<>();

        if (userProfile.getDetail().getPersonalinfo() != null) {
            String music = userProfile.getDetail().getPersonalinfo().getEnjoy_music();

            if (EditMyProfileActivity.isNumeric(music)) {
                // get user music
                String musics = mMustacheManager.getMusic().getAllMustacheDataSingleLine(Integer.parseInt(music), ";", "");
                if (!TextUtils.isEmpty(musics)) {
                    String[] musicGeners = musics.split(",");

                    for (String s : musicGeners) {
                        ProfileLabelBean musiclLabelBean = new ProfileLabelBean();
                        musiclLabelBean.setLabelIconResource(ProfileLabelBean.LABELICONRESOURCEEMPTY);
                        musiclLabelBean.setLabelValue(s.trim());

                        musicList.add(musiclLabelBean);
                    }
                }
            }
        }
        return musicList;
    }

    /**
     * Builds basic-info labels in this order: living with, positive for or since, height, body
     * type, eyes, hair, relationship status, astrological sign. Only the living-with labels get a
     * title, LIVING_WITH_TITLE, and the positive labels get no icon.
     */
    public static ArrayList<ProfileLabelBean> getBasicInfoTagFromUserProfileBean(UserProfileBean userProfile) {
        String string = ViewUtils.getString(R.string.mustache_data_default_value);

        ArrayList<ProfileLabelBean> basicInfoList = new ArrayList<>();
        // disability
        boolean isLivingWithEnable = ViewUtils.getBoolean(R.bool.profile_living_with);
        // Living-with labels appear only when the profile_living_with flag is on. Otherwise they
        // are built as in the about-me list: a positive numeric code is expanded into
        // comma-separated abbreviations.
        if (isLivingWithEnable) {
            String disabilityStr = userProfile.getAbout().getDisability();
            if (!TextUtils.isEmpty(disabilityStr)) {
                if (StringUtils.isNumeric(disabilityStr)) {
                    int disability = Integer.parseInt(disabilityStr);
                    if (disability > 0) {
                        String disabilityInfo = mMustacheManager.getDisability().getMustacheDataAllAbbr(disability, ",", "");
                        if (!TextUtils.isEmpty(disabilityInfo)) {
                            String[] disabilityArray = disabilityInfo.split(",");

                            if (disabilityArray.length > 0) {
                                for (String disabilityItem : disabilityArray) {
                                    ProfileLabelBean basicInfoProfileLabelBean = new ProfileLabelBean();
                                    basicInfoProfileLabelBean.setLabelTitle(ProfileLabelBean.LIVING_WITH_TITLE);
                                    basicInfoProfileLabelBean.setLabelValue(disabilityItem.trim());
                                    basicInfoProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_living);

                                    basicInfoList.add(basicInfoProfileLabelBean);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (ViewUtils.getBoolean(R.bool.app_support_positive_for)) {
            // positive for
            mMustacheManager.getBeenPositiveFor().selected = userProfile.getAbout().getPositive_for();
            mMustacheManager.getPositiveSince().selected = userProfile.getAbout().getPositive_since();

            // The "positive for" label wins only when positive_for is not "0" and positive_since
            // is "0" or empty. For example, for "3" with since "" shows "Positive for <text>",
            // while for "0" sends control to the since branch.
            if (!"0".equals(userProfile.getAbout().getPositive_for()) && ("0".equals(userProfile.getAbout().getPositive_since()) || TextUtils.isEmpty(userProfile.getAbout().getPositive_since()))) {
                String positive_for = userProfile.getAbout().getPositive_for();
                String positiveForStr = mMustacheManager.getBeenPositiveFor().getData(positive_for);
                if (!TextUtils.isEmpty(positiveForStr) && !positiveForStr.equals(string)) {
                    ProfileLabelBean basicInfoProfileLabelBean = new ProfileLabelBean();
                    basicInfoProfileLabelBean.setLabelValue("Positive for " + positiveForStr);
                    basicInfoList.add(basicInfoProfileLabelBean);
                }
            } else {
                // positive since
                String positive_since = userProfile.getAbout().getPositive_since();
                if (!TextUtils.isEmpty(positive_since)) {
                    // Positive since is parsed with Integer.parseInt without a numeric check, so
                    // non-numeric stored text throws NumberFormatException. A value above zero
                    // prints the raw text, "-2" prints the do-not-know string, and any other
                    // value, such as "0", prints nothing.
                    if (Integer.parseInt(positive_since) > 0) {
                        ProfileLabelBean basicInfoProfileLabelBean = new ProfileLabelBean();
                        basicInfoProfileLabelBean.setLabelValue("Positive since " + userProfile.getAbout().getPositive_since());
                        basicInfoList.add(basicInfoProfileLabelBean);
                    } else if ("-2".equals(positive_since)) {
                        ProfileLabelBean basicInfoProfileLabelBean = new ProfileLabelBean();
                        basicInfoProfileLabelBean.setLabelValue(ViewUtils.getString(R.string.label_positive_since_do_not_know));
                        basicInfoList.add(basicInfoProfileLabelBean);
                    }
                }
            }
        }

        // height
        String height = userProfile.getDetail().getBasics().getHeight();
        String headlineHeight = "";
        // Height is handled exactly as in the about-me list: the literal "-47" and blank codes are
        // skipped, and the lookup result is used without a default-text check.
        if (!TextUtils.isEmpty(height) && !"-47".equals(height)) {
            if (!mMustacheManager.getHeight().isBlank(height)) {
                headlineHeight = mMustacheManager.getHeight().getData(height);

                ProfileLabelBean generalInfoProfileLabelBean = new ProfileLabelBean();
                generalInfoProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_money);
                generalInfoProfileLabelBean.setLabelValue(headlineHeight);

                basicInfoList.add(generalInfoProfileLabelBean);
            }
        }

        // bodyType
        String bodyType = userProfile.getDetail().getBasics().getBody_type();
        String bodyTypeStr = mMustacheManager.getBodyType().getData(bodyType);
        if (!TextUtils.isEmpty(bodyTypeStr) && !string.equals(bodyTypeStr)) {
            if (!mMustacheManager.getBodyType().isBlank(bodyType)) {
                ProfileLabelBean basicInfoProfileLabelBean = new ProfileLabelBean();
                basicInfoProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_bodytype);
                // Only an exact "Average" body-type text is rewritten, to "Average build"; other
                // texts pass through unchanged. The about-me list does not apply this rewrite.
                if ("Average".equals(bodyTypeStr)) {
                    bodyTypeStr = "Average build";
                }
                basicInfoProfileLabelBean.setLabelValue(bodyTypeStr);
                basicInfoList.add(basicInfoProfileLabelBean);
            }
        }

        // eyes color
        String eyesColor = userProfile.getDetail().getBasics().getEyes_color();
        String eyeColorStr = mMustacheManager.getEyeColor().getData(eyesColor);
        // Eye colour uses the same three-way rule as the about-me list: a normal colour gives
        // "<text> eyes", an "other" colour gives "<text> eyes color", and unusable values give
        // nothing.
        if (!TextUtils.isEmpty(eyeColorStr) && !mMustacheManager.getEyeColor().isOther(eyesColor) && !string.equals(eyeColorStr)) {
            if (!mMustacheManager.getEyeColor().isBlank(eyesColor)) {
                ProfileLabelBean bodyTypeProfileLabelBean = new ProfileLabelBean();
                bodyTypeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_eye);
                bodyTypeProfileLabelBean.setLabelValue(eyeColorStr + " eyes");

                basicInfoList.add(bodyTypeProfileLabelBean);
            }
        } else if (mMustacheManager.getEyeColor().isOther(eyesColor)) {
            ProfileLabelBean bodyTypeProfileLabelBean = new ProfileLabelBean();
            bodyTypeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_eye);
            bodyTypeProfileLabelBean.setLabelValue(eyeColorStr + " eyes color");

            basicInfoList.add(bodyTypeProfileLabelBean);
        }

        // hair color
        String hairColor = userProfile.getDetail().getBasics().getHair_color();
        String hairColorStr = mMustacheManager.getHairColor().getData(hairColor);
        if (!TextUtils.isEmpty(hairColorStr) && !mMustacheManager.getHairColor().isOther(hairColor) && !string.equals(hairColorStr)) {
            if (!mMustacheManager.getHairColor().isBlank(hairColor)) {
                ProfileLabelBean hairColorProfileLabelBean = new ProfileLabelBean();
                hairColorProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_hair);
                hairColorProfileLabelBean.setLabelValue(hairColorStr + " hair");

                basicInfoList.add(hairColorProfileLabelBean);
            }
        } else if (mMustacheManager.getHairColor().isOther(hairColor)) {
            ProfileLabelBean hairColorProfileLabelBean = new ProfileLabelBean();
            hairColorProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_hair);
            hairColorProfileLabelBean.setLabelValue(hairColorStr + " hair color");

            basicInfoList.add(hairColorProfileLabelBean);
        }

        // relationship status
        String relationshipStatus = userProfile.getAbout().getRelationship_status();
        String tmpRelShipstring = "";

        // The relationship status is expanded with the multi-value lookup and split into trimmed
        // labels. It is skipped when the text is empty, equals the default text, or the code is
        // blank.
        tmpRelShipstring = mMustacheManager.getRelationshipStatus().getData(relationshipStatus, 1);
        if (!TextUtils.isEmpty(tmpRelShipstring) && !string.equals(tmpRelShipstring) && !mMustacheManager.getRelationshipStatus().isBlank(relationshipStatus)) {
            String[] relationshipStatusLabels = tmpRelShipstring.split(",");

            if (relationshipStatusLabels.length > 0) {
                for (String label : relationshipStatusLabels) {
                    ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                    aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_relationship);
                    aboutMeProfileLabelBean.setLabelValue(label.trim());

                    basicInfoList.add(aboutMeProfileLabelBean);
                }
            }
        }

        // sub_personality
        UserProfilePersonalinfoBean data = userProfile.getDetail().getPersonalinfo();
        // The astrological sign is the only personal-info item in this list, so a missing
        // personal-info bean just omits it.
        if (data != null) {
            // Astrological Sign
            String astrologicalSign = data.getAstrological_sign();
            if (!TextUtils.isEmpty(astrologicalSign)) {
                String astrologicalSignStr = mMustacheManager.getAstrologicalSign().getData(astrologicalSign);
                if (!TextUtils.isEmpty(astrologicalSignStr) && !string.equals(astrologicalSignStr)) {
                    if (!mMustacheManager.getAstrologicalSign().isBlank(astrologicalSign)) {
                        ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                        aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_sign);
                        aboutMeProfileLabelBean.setLabelValue(astrologicalSignStr);

                        basicInfoList.add(aboutMeProfileLabelBean);
                    }
                }
            }
        }

        return basicInfoList;
    }

    /**
     * Builds background labels in this order: ethnicity, languages, religion, occupation, income,
     * net worth, education, politics. Ethnicity, income and net worth read basics and worth
     * directly, so those beans must be present; personal-info items are skipped when that bean is
     * absent.
     */
    public static ArrayList<ProfileLabelBean> getBackgroundInfoFromUserProfileBean(UserProfileBean userProfile) {
        String string = ViewUtils.getString(R.string.mustache_data_default_value);
        ArrayList<ProfileLabelBean> backgroundInfoList = new ArrayList<>();

        // Ethnicity
        String ethnicity = userProfile.getDetail().getBasics().getEthnicity();
        String ethnicityStr = mMustacheManager.getEthnicity().getData(ethnicity);
        if (!mMustacheManager.getEthnicity().isOther(ethnicity) && !TextUtils.isEmpty(ethnicityStr) && !string.equals(ethnicityStr)) {
            if (!mMustacheManager.getEthnicity().isBlank(ethnicity)) {
                ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_ethnicity);
                aboutMeProfileLabelBean.setLabelValue(ethnicityStr);

                backgroundInfoList.add(aboutMeProfileLabelBean);
            }
        }

        UserProfilePersonalinfoBean data = userProfile.getDetail().getPersonalinfo();
        if (data != null) {
            // language
            String data1Language = data.getLanguage();
            if (!TextUtils.isEmpty(data1Language)) {
                if (!mMustacheManager.getLanguage().isBlank(data1Language)) {
                    // get user language
                    String data1Languages = mMustacheManager.getLanguage().getMustacheDataStrAll(Integer.valueOf(data1Language), ";", "");

                    String[] language = data1Languages.split(";");

                    for (int i = 0; i < language.length; i++) {
                        ProfileLabelBean bodyTypeProfileLabelBean = new ProfileLabelBean();
                        bodyTypeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_language);
                        // When there are several languages, the last one is prefixed with "and "
                        // so the labels read as a sentence, and parts are not trimmed. For
                        // example, "English;French;Spanish" gives "English", "French", "and
                        // Spanish", while a single language gets no prefix.
                        if (language.length > 1 && i == language.length - 1) {
                            bodyTypeProfileLabelBean.setLabelValue("and " + language[i]);
                        } else {
                            bodyTypeProfileLabelBean.setLabelValue(language[i]);
                        }

                        backgroundInfoList.add(bodyTypeProfileLabelBean);
                    }
                }
            }

            // Religion
            if (ViewUtils.getBoolean(R.bool.app_support_religion)) {
                String religion = data.getReligion();
                String religionInfo = mMustacheManager.getReligion().getData(religion);
                // Religion uses the about-me rules. A normal religion shows its lookup text, and
                // an "other" religion appends the lowercased label_religion string.
                if (!mMustacheManager.getReligion().isOther(religion) && !mMustacheManager.getReligion().isBlank(religion)) {
                    if (!TextUtils.isEmpty(religionInfo) && !string.equals(religionInfo)) {
                        ProfileLabelBean bodyTypeProfileLabelBean = new ProfileLabelBean();
                        bodyTypeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_religion);
                        bodyTypeProfileLabelBean.setLabelValue(religionInfo);

                        backgroundInfoList.add(bodyTypeProfileLabelBean);
                    }
                } else if (mMustacheManager.getReligion().isOther(religion)) {
                    ProfileLabelBean bodyTypeProfileLabelBean = new ProfileLabelBean();
                    bodyTypeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_religion);
                    religionInfo += " " + ViewUtils.getString(R.string.label_religion).toLowerCase();
                    bodyTypeProfileLabelBean.setLabelValue(religionInfo);

                    backgroundInfoList.add(bodyTypeProfileLabelBean);
                }
            }

            // occupation
            String occupation = data.getOccupation();
            String occupationStr = mMustacheManager.getOccupation().getData(occupation);
            if (!TextUtils.isEmpty(occupation)) {
                if (!mMustacheManager.getOccupation().isBlank(occupation)) {
                    // Occupation uses the about-me rules: the five specialised kinds show plain
                    // text, other kinds get "Specializes in ", and "other" codes add the
                    // lowercased label_occupation string.
                    if (!mMustacheManager.getOccupation().isOther(occupation)) {
                        if (!TextUtils.isEmpty(occupationStr) && !string.equals(occupationStr)) {
                            ProfileLabelBean bodyTypeProfileLabelBean = new ProfileLabelBean();
                            bodyTypeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_occupation);

                            boolean isSpecialized = mMustacheManager.getOccupation().isStudent(occupation) || mMustacheManager.getOccupation().isModel(occupation) ||
                                    mMustacheManager.getOccupation().isRetired(occupation) || mMustacheManager.getOccupation().isSelfEmployed(occupation) ||
                                    mMustacheManager.getOccupation().isTeacher(occupation);
                            if (isSpecialized) {
                                bodyTypeProfileLabelBean.setLabelValue(occupationStr);
                            } else {
                                bodyTypeProfileLabelBean.setLabelValue("Specializes in " + occupationStr);
                            }

                            backgroundInfoList.add(bodyTypeProfileLabelBean);
                        }
                    } else {
                        ProfileLabelBean bodyTypeProfileLabelBean = new ProfileLabelBean();

                        bodyTypeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_occupation);
                        occupationStr = "Specializes in " + occupationStr.toLowerCase() + " " + ViewUtils.getString(R.string.label_occupation).toLowerCase();
                        bodyTypeProfileLabelBean.setLabelValue(occupationStr);

                        backgroundInfoList.add(bodyTypeProfileLabelBean);
                    }
                }
            }
        }

        // annual income
        String income = userProfile.getDetail().getWorth().getIncome();
        String headlineIncome = "";
        headlineIncome = mMustacheManager.getIncome().getData(income);

        if (!TextUtils.isEmpty(headlineIncome) && !string.equals(headlineIncome)) {
            ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
            aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_money);

            // Here a blank income gets its own wording. It is reached only if the lookup for the
            // blank code returned usable text; otherwise no income label is added at all.
            if (mMustacheManager.getIncome().isBlank(income)) {
                aboutMeProfileLabelBean.setLabelValue("Prefers not to disclose annual income");
            } else {
                aboutMeProfileLabelBean.setLabelValue("Annual income " + headlineIncome);
            }

            backgroundInfoList.add(aboutMeProfileLabelBean);
        }

        // net worth
        if (ViewUtils.getBoolean(R.bool.app_support_net_worth)) {
            String income_net_worth = userProfile.getDetail().getWorth().getNet_worth();
            String headlineNetWorth = "";
            headlineNetWorth = mMustacheManager.getNetWorth().getData(income_net_worth);

            // Net worth is shown as "Net worth <text>" when the lookup text is non-empty and not
            // the default text.
            if (!TextUtils.isEmpty(headlineNetWorth) && !string.equals(headlineNetWorth)) {
                ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_money);

                if (!TextUtils.isEmpty(headlineNetWorth) && !string.equals(headlineNetWorth)) {
                    aboutMeProfileLabelBean.setLabelValue("Net worth " + headlineNetWorth);
                } else {
                    aboutMeProfileLabelBean.setLabelValue("Prefers not to disclose net worth");
                }

                backgroundInfoList.add(aboutMeProfileLabelBean);
            }
        }

        if (data != null) {
            // education
            String education = data.getEducation();
            String educationStr = mMustacheManager.getEducation().getData(education);
            // Education splits on "other" first. A normal code needs usable text and must not be
            // blank. An "other" code always adds the fixed label "Other education", whatever its
            // lookup text.
            if (!mMustacheManager.getEducation().isOther(education)) {
                if (!TextUtils.isEmpty(educationStr) && !string.equals(educationStr)) {
                    if (!mMustacheManager.getEducation().isBlank(education)) {
                        ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                        aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_education);
                        aboutMeProfileLabelBean.setLabelValue(educationStr);

                        backgroundInfoList.add(aboutMeProfileLabelBean);
                    }
                }
            } else {
                // Other education
                ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_education);
                aboutMeProfileLabelBean.setLabelValue("Other education");

                backgroundInfoList.add(aboutMeProfileLabelBean);
            }

            // political
            if (ViewUtils.getBoolean(R.bool.app_support_political_beliefs)) {
                String data1Political = data.getPolitical();
                String data1PoliticalStr = mMustacheManager.getPolitical().getData(data1Political);
                if (!TextUtils.isEmpty(data1Political)) {
                    if (!mMustacheManager.getPolitical().isBlank(data1Political)) {
                        // Both the normal and the "other" political branches produce "<trimmed
                        // text> political views"; they differ only in that the normal branch first
                        // requires usable text.
                        if (!mMustacheManager.getPolitical().isOther(data1Political)) {
                            if (!TextUtils.isEmpty(data1PoliticalStr) && !string.equals(data1PoliticalStr)) {
                                ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                                aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_political);
                                aboutMeProfileLabelBean.setLabelValue(data1PoliticalStr.trim() + " political views");

                                backgroundInfoList.add(aboutMeProfileLabelBean);
                            }
                        } else {
                            ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                            aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_political);
                            aboutMeProfileLabelBean.setLabelValue(data1PoliticalStr.trim() + " political views");
                            backgroundInfoList.add(aboutMeProfileLabelBean);
                        }
                    }
                }
            }
        }

        return backgroundInfoList;
    }

    /**
     * Builds lifestyle labels in this order: smoking, drinking, having children, wanting children,
     * pets. Music is not included. When the lifestyle bean is absent, an empty list is returned.
     */
    public static ArrayList<ProfileLabelBean> getLifeStyleFromUserProfileBean(UserProfileBean userProfile) {
        String string = ViewUtils.getString(R.string.mustache_data_default_value);
        ArrayList<ProfileLabelBean> lifeStyleList = new ArrayList<>();

// smoking Drinking和其他
        UserProfileLifestyleBean lifestyle = userProfile.getDetail().getLifestyle();
        if (lifestyle != null) {
            // smoking
            String smoking = lifestyle.getSmoking();
            if (!TextUtils.isEmpty(smoking)) {
                if (!mMustacheManager.getSmoking().isBlank(smoking)) {
                    String smokingStr = mMustacheManager.getSmoking().getData(smoking);
                    if (!TextUtils.isEmpty(smokingStr) && !string.equals(smokingStr)) {

                        // Smoking categories are rewritten to fixed phrases as in the about-me
                        // list. A code matching none of the four keeps its lookup text.
                        if (mMustacheManager.getSmoking().isTryToQuit(smoking)) {
                            smokingStr = "Trying to quit smoking";
                        } else if (mMustacheManager.getSmoking().isDontSmoke(smoking)) {
                            smokingStr = "Doesn't smoke";
                        } else if (mMustacheManager.getSmoking().isSmokeSocially(smoking)) {
                            smokingStr = "Smokes socially";
                        } else if (mMustacheManager.getSmoking().isSmokeRegularly(smoking)) {
                            smokingStr = "Smokes regularly";
                        }

                        ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                        aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_smoking);
                        aboutMeProfileLabelBean.setLabelValue(smokingStr);

                        lifeStyleList.add(aboutMeProfileLabelBean);
                    }
                }
            }

            // Drinking
            String drinking = lifestyle.getDrinking();
            if (!TextUtils.isEmpty(drinking)) {
                if (!mMustacheManager.getDrinking().isBlank(drinking)) {
                    String drinkingStr = mMustacheManager.getDrinking().getData(drinking);
                    if (!TextUtils.isEmpty(drinkingStr) && !string.equals(drinkingStr)) {

                        if (mMustacheManager.getDrinking().isTryToQuit(drinking)) {
                            drinkingStr = "Trying to quit drinking";
                        } else if (mMustacheManager.getDrinking().isDontDrink(drinking)) {
                            drinkingStr = " Doesn't drink";
                        } else if (mMustacheManager.getDrinking().isDrinkSocially(drinking)) {
                            drinkingStr = "Drinks socially";
                        } else if (mMustacheManager.getDrinking().isDrinkRegularly(drinking)) {
                            drinkingStr = "Drinks regularly";
                        }

                        ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                        aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_drinking);
                        aboutMeProfileLabelBean.setLabelValue(drinkingStr);

                        lifeStyleList.add(aboutMeProfileLabelBean);
                    }
                }
            }

            /** Kids start */
            if (ViewUtils.getBoolean(R.bool.app_support_have_children)) {
                String kids = lifestyle.getHave_children();
                if (!TextUtils.isEmpty(kids)) {
                    if (!mMustacheManager.getHaveChildren().isBlank(kids)) {
                        String kidsStr = mMustacheManager.getHaveChildren().getData(kids);
                        if (!TextUtils.isEmpty(kidsStr) && !string.equals(kidsStr)) {

                            // The having-children rewrite is the same as in the about-me list,
                            // including the order in which categories are tested.
                            if (mMustacheManager.getHaveChildren().isNo(kids)) {
                                kidsStr = "Doesn't have children";
                            } else if (mMustacheManager.getHaveChildren().isNoButPartenerHave(kids)) {
                                kidsStr = "Doesn't have children, but fine if my partner has children";
                            } else if (mMustacheManager.getHaveChildren().isHaveOne(kids)) {
                                kidsStr = "Has one child";
                            } else if (mMustacheManager.getHaveChildren().isHaveAdult(kids)) {
                                kidsStr = "Has adult (or grown) children";
                            } else if (mMustacheManager.getHaveChildren().isWantMore(kids)) {
                                kidsStr = "Has children, and wants more";
                            } else if (mMustacheManager.getHaveChildren().isYesLiveAtHome(kids)) {
                                kidsStr = "Has children, and they live at home";
                            } else if (mMustacheManager.getHaveChildren().isYesLiveAwayHome(kids)) {
                                kidsStr = "Has children, and they live away from home";
                            } else if (mMustacheManager.getHaveChildren().isYesLiveAtHomeSomeTimes(kids)) {
                                kidsStr = "Has children, and they live at home sometimes";
                            }

                            ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                            aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_children);
                            aboutMeProfileLabelBean.setLabelValue(kidsStr);

                            lifeStyleList.add(aboutMeProfileLabelBean);
                        }
                    }
                }
            }
            /** Kids end */

            /** Want Kids start */
            if (ViewUtils.getBoolean(R.bool.app_support_want_children)) {
                String want_children = lifestyle.getWant_children();
                if (!TextUtils.isEmpty(want_children)) {
                    if (!mMustacheManager.getWantChildren().isBlank(want_children)) {
                        String kidsStr = mMustacheManager.getWantChildren().getData(want_children);
                        if (!TextUtils.isEmpty(kidsStr) && !string.equals(kidsStr)) {

                            if (mMustacheManager.getWantChildren().isNo(want_children)) {
                                kidsStr = "Doesn't want children";
                            } else if (mMustacheManager.getWantChildren().isYes(want_children)) {
                                kidsStr = "Wants children";
                            } else if (mMustacheManager.getWantChildren().isUndecided(want_children)) {
                                kidsStr = "Undecided if wants children";
                            } else if (mMustacheManager.getWantChildren().isNoButParerHave(want_children)) {
                                kidsStr = "Doesn't want children, but fine if my partner has children";
                            }

                            ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                            aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_children);
                            aboutMeProfileLabelBean.setLabelValue(kidsStr);

                            lifeStyleList.add(aboutMeProfileLabelBean);
                        }
                    }
                }
            }
            /** Want Kids end */

            /** Pets start */
            if (ViewUtils.getBoolean(R.bool.app_support_have_pets)) {
                String pets = lifestyle.getHave_pets();
                if (!TextUtils.isEmpty(pets)) {
                    if (!mMustacheManager.getHavePets().isBlank(pets)) {
                        String petsStr = mMustacheManager.getHavePets().getData(pets);
                        if (!TextUtils.isEmpty(petsStr) && !string.equals(petsStr)) {
                            if (mMustacheManager.getHavePets().isNo(pets)) {
                                petsStr = ViewUtils.getString(R.string.isNo);
                            } else if (mMustacheManager.getHavePets().isNoButWant(pets)) {
                                petsStr = ViewUtils.getString(R.string.isNoButWant);
                            } else if (mMustacheManager.getHavePets().isNoAndDontWant(pets)) {
                                petsStr = ViewUtils.getString(R.string.isNoAndDontWant);
                            } else if (mMustacheManager.getHavePets().isNoAllergic(pets)) {
                                petsStr = ViewUtils.getString(R.string.isNoAllergic);
                            } else if (mMustacheManager.getHavePets().isHaveOne(pets)) {
                                petsStr = ViewUtils.getString(R.string.isHaveOne);
                            } else if (mMustacheManager.getHavePets().isHaveFew(pets)) {
                                petsStr = ViewUtils.getString(R.string.isHaveFew);
                            } else if (mMustacheManager.getHavePets().isYesWantMore(pets)) {
                                petsStr = ViewUtils.getString(R.string.isYesWantMore);
                            } else if (mMustacheManager.getHavePets().isYesHavePets(pets)) {
                                petsStr = ViewUtils.getString(R.string.isYesHavePets);
                            }

                            ProfileLabelBean aboutMeProfileLabelBean = new ProfileLabelBean();
                            aboutMeProfileLabelBean.setLabelIconResource(R.drawable.icon_edit_profile_pet);
                            aboutMeProfileLabelBean.setLabelValue(petsStr);

                            lifeStyleList.add(aboutMeProfileLabelBean);
                        }
                    }
                }
            }
            /** Pets end */
        }

        return lifeStyleList;
    }

    /**
     * Returns false at the first section found unfilled and true only when every enabled check
     * passes. Basics, personal info, worth and lifestyle are dereferenced without null checks, so
     * they must be present. The "other" detail bean may be null, in which case interests are not
     * checked.
     */
    public static boolean isFullProfileInfo(UserProfileBean userProfile) {
        String string = ViewUtils.getString(R.string.mustache_data_default_value);
        boolean isLivingWithEnable = ViewUtils.getBoolean(R.bool.profile_living_with);
        if (isLivingWithEnable) {
            // With living-with enabled, only emptiness is tested. A stored disability of "0"
            // therefore counts as filled, even though the label builders show nothing for it.
            String disabilityStr = userProfile.getAbout().getDisability();
            if (TextUtils.isEmpty(disabilityStr)) {
                return false;
            }
        }

        String ethnicity = userProfile.getDetail().getBasics().getEthnicity();
        String ethnicityStr = mMustacheManager.getEthnicity().getData(ethnicity);
        // Ethnicity is judged by empty lookup text or a blank code. It is not compared with the
        // default text, unlike income and the other lookups that follow.
        if (TextUtils.isEmpty(ethnicityStr) || mMustacheManager.getEthnicity().isBlank(ethnicity)) {
            return false;
        }

        UserProfilePersonalinfoBean data = userProfile.getDetail().getPersonalinfo();
        // The language must be non-empty and not blank. The separate branches just make empty and
        // blank both return false.
        String data1Language = data.getLanguage();
        if (!TextUtils.isEmpty(data1Language)) {
            if (mMustacheManager.getLanguage().isBlank(data1Language)) {
                return false;
            }
        } else {
            return false;
        }

        // religion
        if (ViewUtils.getBoolean(R.bool.app_support_religion)) {
            String religion = data.getReligion();
            if (TextUtils.isEmpty(religion) || mMustacheManager.getReligion().isBlank(religion)) {
                return false;
            }
        }

        // Occupation is judged by the stored code only, being non-empty and not blank; its lookup
        // text is not consulted.
        String occupation = data.getOccupation();
        if (!TextUtils.isEmpty(occupation)) {
            if (mMustacheManager.getOccupation().isBlank(occupation)) {
                return false;
            }
        } else {
            return false;
        }

        String income = userProfile.getDetail().getWorth().getIncome();
        String headlineIncome = "";
        headlineIncome = mMustacheManager.getIncome().getData(income);
        // Income counts as filled only if its lookup text is non-empty and differs from the
        // default text.
        if (TextUtils.isEmpty(headlineIncome) || string.equals(headlineIncome)) {
            return false;
        }

        if (ViewUtils.getBoolean(R.bool.app_support_net_worth)) {
            // net worth
            String income_net_worth = userProfile.getDetail().getWorth().getNet_worth();
            String headlineNetWorth = "";
            headlineNetWorth = mMustacheManager.getNetWorth().getData(income_net_worth);
            if (TextUtils.isEmpty(headlineNetWorth) || string.equals(headlineNetWorth)) {
                return false;
            }
        }

        String education = data.getEducation();
        String educationStr = mMustacheManager.getEducation().getData(education);
        // Education needs usable lookup text and a non-blank code. An "other" code passes as long
        // as its text is usable.
        if (!TextUtils.isEmpty(educationStr) && !string.equals(educationStr)) {
            if (mMustacheManager.getEducation().isBlank(education)) {
                return false;
            }
        } else {
            return false;
        }

        if (ViewUtils.getBoolean(R.bool.app_support_political_beliefs)) {
            String data1Political = data.getPolitical();
            if (TextUtils.isEmpty(data1Political)) {
                return false;
            } else if (mMustacheManager.getPolitical().isBlank(data1Political)) {
                return false;
            }
        }

        UserProfileLifestyleBean lifestyle = userProfile.getDetail().getLifestyle();
        String smoking = lifestyle.getSmoking();
        String smokingStr = mMustacheManager.getSmoking().getData(smoking);
        // Smoking is unfilled when the code is empty or blank, or when its text equals the default
        // text. Drinking, children, wanting children and pets below use the same three-part test.
        if (TextUtils.isEmpty(smoking) || mMustacheManager.getSmoking().isBlank(smoking) ||
                string.equals(smokingStr)) {
            return false;
        }

        String drinking = lifestyle.getDrinking();
        String drinkingStr = mMustacheManager.getDrinking().getData(drinking);
        if (TextUtils.isEmpty(drinking) || mMustacheManager.getDrinking().isBlank(drinking) ||
                string.equals(drinkingStr)) {
            return false;
        }

        if (ViewUtils.getBoolean(R.bool.app_support_have_children)) {
            String kids = lifestyle.getHave_children();
            String kidsStr = mMustacheManager.getHaveChildren().getData(kids);
            if (TextUtils.isEmpty(kids) || mMustacheManager.getHaveChildren().isBlank(kids) ||
                    string.equals(kidsStr)) {
                return false;
            }
        }

        if (ViewUtils.getBoolean(R.bool.app_support_want_children)) {
            String want_children = lifestyle.getWant_children();
            String kidsStr = mMustacheManager.getWantChildren().getData(want_children);
            if (TextUtils.isEmpty(want_children) || mMustacheManager.getWantChildren().isBlank(want_children) ||
                    string.equals(kidsStr)) {
                return false;
            }
        }

        if (ViewUtils.getBoolean(R.bool.app_support_have_pets)) {
            String pets = lifestyle.getHave_pets();
            String petsStr = mMustacheManager.getHavePets().getData(pets);
            if (TextUtils.isEmpty(pets) || mMustacheManager.getHavePets().isBlank(pets) ||
                    string.equals(petsStr)) {
                return false;
            }
        }

        // Interest
        if (userProfile.getDetail().getOther() != null) {
            String interestIn = userProfile.getDetail().getOther().getI_interested_in();
            // The interests check runs only when the "other" bean exists. Then the value must pass
            // EditMyProfileActivity.isNumeric and expand, through the long-based lookup, to
            // non-empty text.
            if (EditMyProfileActivity.isNumeric(interestIn)) {
                String interests = mMustacheManager.getInterestIn().getAllMustacheDataSingleLine(Long.parseLong(interestIn), ";", "");
                if (TextUtils.isEmpty(interests)) {
                    return false;
                }
            } else {
                return false;
            }
        }

        String data1Personality = data.getPersonality();
        String data1PersonalityStr = mMustacheManager.getPersonality().getData(data1Personality, 1);
        // Personality is unfilled if the code is empty or blank, or if its multi-value lookup
        // equals the default text.
        if (TextUtils.isEmpty(data1Personality) || mMustacheManager.getPersonality().isBlank(data1Personality) ||
                string.equals(data1PersonalityStr)) {
            return false;
        }

        String music = data.getEnjoy_music();
        // Music is checked whether or not the app_support_music flag is on. A missing, non-numeric
        // or unresolvable music value makes the profile incomplete.
        if (EditMyProfileActivity.isNumeric(music)) {
            String musics = mMustacheManager.getMusic().getAllMustacheDataSingleLine(Integer.parseInt(music), ";", "");
            if (TextUtils.isEmpty(musics)) {
                return false;
            }
        } else {
            return false;
        }

        // Reached only when every enabled check above has passed.
        return true;
    }

}
