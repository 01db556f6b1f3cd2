package com.ixrotra.attendantfdog.module.personal.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.module.question.bean.MQuestion;

import java.util.List;

/**
 * A page of the member's questions; nextStr is the cursor of the next page.
 */
public class MLoadMyQuestionResp extends MBaseResponse {

    private List<MQuestion> questionList;
    private String nextStr;

    public List<MQuestion> getQuestionList() {
        return questionList;
    }

    public String getNextStr() {
        return nextStr;
    }
}
