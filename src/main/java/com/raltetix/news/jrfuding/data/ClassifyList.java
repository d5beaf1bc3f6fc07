package com.raltetix.news.jrfuding.data;

import java.util.ArrayList;

/**
 * The columns the news classify endpoint replies with (a JSON array).
 */
public class ClassifyList extends ArrayList<ClassifyInfo> {
}
