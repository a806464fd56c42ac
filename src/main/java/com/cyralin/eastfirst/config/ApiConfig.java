package com.cyralin.eastfirst.config;

/**
 * Backend addresses. The host (with port) is read once from the system property "backend.host".
 */
public class ApiConfig {
    public static final String HOST = System.getProperty("backend.host", "localhost:8765");
    private static final String BASE_URL = "http://" + HOST + "/";

    public static final String USER_INFO_REPORT_URL = BASE_URL + "user/info/report";
    public static final String ELSE_STUDENT_URL = BASE_URL + "invite/else_student.html";
    public static final String CONTRIBUTION_RULE_URL = BASE_URL + "invite/contribution_rule.html";
    public static final String INCOME_URL = BASE_URL + "income/show.html";
}
