package com.peldavik.securityschool.utils;

import java.util.Map;

/**
 * The result map of Alipay's PayTask.payV2 (written for the class missing from the first commit):
 * resultStatus ("9000" paid, "6001" cancelled, other codes failed), result and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
