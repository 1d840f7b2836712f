package com.raltatia.activity;

/**
 * The prepaid mobile recharge: the operator form for a Prepaid operator, opened from the operator
 * list or, filled with an earlier recharge's number and amount, by history's repeat.
 */
public class PrepaidActivity extends DyanmicActivity {
}
