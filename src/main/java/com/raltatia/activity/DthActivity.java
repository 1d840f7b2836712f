package com.raltatia.activity;

/**
 * The DTH recharge: the operator form for a DTH operator, opened from the operator list or, filled
 * with an earlier recharge's number and amount, by history's repeat.
 */
public class DthActivity extends DyanmicActivity {
}
