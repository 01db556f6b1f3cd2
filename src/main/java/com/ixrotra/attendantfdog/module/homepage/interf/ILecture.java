/*
 * View contract whose one callback, showLectures, receives a lecture list and one MLectureNext.
 */
package com.ixrotra.attendantfdog.module.homepage.interf;

import com.ixrotra.attendantfdog.module.homepage.bean.MLecture;
import com.ixrotra.attendantfdog.module.homepage.bean.MLectureNext;

import java.util.List;

public interface ILecture {

    //展示课程列表
    void showLectures(List<MLecture> lectureList, MLectureNext lectureNext);

}
