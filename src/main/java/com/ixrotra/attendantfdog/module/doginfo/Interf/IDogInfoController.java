/*
 * Declares the contract for a step-by-step dog-info flow. STEP orders the questions from whether
 * the user has a dog, through name, gender, sterilisation, variety, colour and birthday, to a
 * recommendation and completion. The string constants name the Bundle keys and coded answer values
 * passed between those steps. Implementations expose the collected MDogInfo, bind a step with its
 * Bundle, move back a step, and commit the result.
 */
package com.ixrotra.attendantfdog.module.doginfo.Interf;

import android.os.Bundle;

import com.ixrotra.attendantfdog.module.doginfo.entity.MDogInfo;

public interface IDogInfoController {
    /**
     * Declaration order is the question order, from HAVE_DOG to COMPLETED.
     */
    public enum STEP {
        HAVE_DOG,
        DOG_NAME,
        DOG_GENDER,
        DOG_IS_STERILIZE,
        DOG_VARIETY,
        DOG_COLOR,
        DOG_BIRTHDAY,
        RECOMMEND,
        COMPLETED
    }

    public static final String RETURN_CODE_KEY = "returnCode";
    public static final boolean BOOL_TRUE = true;
    public static final boolean BOOL_FALSE = false;
    public static final String HAVE_DOG_KEY = "haveDog";

    public static final String DOG_NAME_KEY = "dogName";

    public static final String DOG_GENDER_KEY = "dogGender";

    /**
     * Gender is stored as a one-letter code, "W" or "M", not as a display word.
     */
    public static final String GENDER_FEMALE = "W";
    public static final String GENDER_MALE = "M";

    public static final String DOG_IS_STERILIZE_KEY = "dogIsSterilize";
    /**
     * Yes/no answers use the codes "Y" and "N"; the _CN constants are the Chinese words 是 and 否
     * for the same two answers.
     */
    public static final String ANSWER_YES = "Y";
    public static final String ANSWER_YES_CN = "是";
    public static final String ANSWER_NO = "N";
    public static final String ANSWER_NO_CN = "否";

    public static final String DOG_VARIETY_KEY = "dogVariety";

    public static final String DOG_AVATAR_KEY = "dogAvatar";

    public static final String DOG_COLOR_KEY = "dogColor";

    public static final String DOG_BIRTHDAY_KEY = "dogBirthday";
    public static final String RECOMMEND_KEY = "recommend";

    /**
     * Bundle key under which a step identifier travels, matching bindStep's documented purpose of
     * binding a step by its id.
     */
    public static final String STEP_ID_KEY = "stepId";

    public MDogInfo getDogInfo();

    /**
     * 根据步骤id绑定步骤
     *
     */
    public void bindStep(Bundle bundle, STEP step);

    /**
     * 返回上一步
     */
    public void goBack();

    /**
     * 添加狗信息
     */
    public void commit();

}
