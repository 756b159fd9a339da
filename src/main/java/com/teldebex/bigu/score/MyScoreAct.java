/*
 * An empty activity that takes all its behaviour from BaseAct.
 */
package com.teldebex.bigu.score;

import com.teldebex.bigu.BaseAct;

public class MyScoreAct extends BaseAct {
}
