/*
 * Declares an empty class with no fields or methods.
 */
package com.app.tianqi.zwtj.ui.activities.find;

public class SignDetailActivity {
}
