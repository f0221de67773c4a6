/*
 * Maps the translator reply through fastjson annotations. Only the dst text of each trans_result
 * entry is bound, and every other field is ignored.
 */
package com.belderix.ap25.rehau2.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Reply of the zh->en translator: {"from":..,"to":..,"trans_result":[{"src":..,"dst":..}]}; only
 * the translations are read.
 */
public class BaiduTranslateResult {
    /**
     * The JSON key differs from the field name, so the annotation is what binds it.
     */
    @JSONField(name = "trans_result")
    private List<TransResultBean> mTransResult;

    public List<TransResultBean> getTransResult() {
        return mTransResult;
    }

    public void setTransResult(List<TransResultBean> transResult) {
        mTransResult = transResult;
    }

    public static class TransResultBean {
        /**
         * Only the translated text is bound; the source text in each entry is skipped.
         */
        @JSONField(name = "dst")
        private String mDst;

        public String getDst() {
            return mDst;
        }

        public void setDst(String dst) {
            mDst = dst;
        }
    }
}
