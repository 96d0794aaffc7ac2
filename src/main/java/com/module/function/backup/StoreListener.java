/*
 * Defines the callback through which StoreEngine's tasks report results, plus two enums of status
 * values. ResultCode lists the two-letter codes a server reply can start with, and fromValue turns
 * such a prefix back into a constant. StoreEngine compares reply prefixes against getValue, and
 * RegisterTask also calls fromValue. RequestState pairs each state with a lowercase label.
 */
package com.module.function.backup;

import android.text.TextUtils;

public interface StoreListener {

    static enum RequestState {
        ERROR("error"), FINISHED("finished"), DOWNLOAD("download"), UPDATE_YES("upload"), SUCCESS(
                "success"), FAIL("fail"), COMMIT("commit");

        private String label;

        RequestState(String label) {
            this.label = label;
        }
    }

    static enum ResultCode {
        OK("OK"), DF("DF"), LF("LF"), MF("MF"), NU("NU"), WP("WP"), FE("FE"),
        NN("NN"), EM("EM"), ER("ER");

        private ResultCode(String code) {
            this.code = code;
        }

        /**
         * Returns ER for null, empty or unknown input; the match is case-sensitive, so ok gives ER
         * and only OK gives OK.
         */
        public static ResultCode fromValue(String code) {
            ResultCode resultCode = ResultCode.ER;
            if (!TextUtils.isEmpty(code)) {
                ResultCode[] allCodes = values();
                for (ResultCode c : allCodes) {
                    if (c.code.equals(code)) {
                        resultCode = c;
                        break;
                    }
                }
            }
            return resultCode;
        }

        public String getValue() {
            return code;
        }

        private String code;
    }

    /**
     * In StoreEngine the states are 1 validate, 2 register, 3 upload, 5 modify password, 6 file
     * list or delete, 7 find password and 8 XML download; resultCode is 0 on success, and data is
     * null in every one of its calls.
     */
    public void onResult(int state, int resultCode,
            Object data);
}
