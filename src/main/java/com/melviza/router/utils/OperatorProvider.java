package com.melviza.router.utils;

/** The SIM's operator (MCC+MNC), or null without a SIM. */
public class OperatorProvider {
    public static String getOperator() {
        String operator = SimOperatorHelper.INSTANCE.getSimOperator();
        return operator == null || operator.isEmpty() ? null : operator;
    }
}
