package com.cyralin.eastfirst.config;

public class UrlConfig {
    /**
     * Host and path of the questionnaire pages, without the scheme; the questionnaire id and
     * ".html" follow.
     */
    public static final String QUESTIONNAIRE_PREFIX = ApiConfig.HOST + "/questionnaire/";
}
