package com.raltetix.news.jrfuding.app;

/**
 * The base of the screens opened over another one (about, coupons): a BaseActivity.
 */
public class SlipRightActivity extends BaseActivity {
}
