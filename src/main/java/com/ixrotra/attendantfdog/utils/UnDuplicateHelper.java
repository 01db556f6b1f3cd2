/*
 * Filters a new page of comments against those already held, comparing ids only between MComment
 * instances and keeping the order of the new page.
 */
package com.ixrotra.attendantfdog.utils;

import com.ixrotra.attendantfdog.entity.MBaseComment;
import com.ixrotra.attendantfdog.entity.MComment;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页加载时去掉已显示过的评论
 */
public class UnDuplicateHelper {

    /**
     * 返回newComments中id不在comments里的项, 顺序不变
     */
    public static <T extends MBaseComment> List<T> removeDuplicates(List<? extends T> newComments,
                                                                     List<? extends MBaseComment> comments) {
        List<T> result = new ArrayList<T>();
        if (newComments == null) {
            return result;
        }
        for (T comment : newComments) {
            // Items that are not MComment have no id to compare and always pass through. MComment
            // items pass unless some MComment in comments has an equal id.
            if (!(comment instanceof MComment) || !containsId(comments, ((MComment) comment).getId())) {
                result.add(comment);
            }
        }
        return result;
    }

    private static boolean containsId(List<? extends MBaseComment> comments, String id) {
        // comments must not be null whenever newComments holds an MComment, since it is iterated
        // here.
        for (MBaseComment comment : comments) {
            // A null id never matches, so new comments without an id are always kept.
            if (comment instanceof MComment && id != null && id.equals(((MComment) comment).getId())) {
                return true;
            }
        }
        return false;
    }
}
