/*
 * Launcher activity whose behaviour all comes from GameActivity.
 */
package com.zentetia.nuts;

import org.velritor.nme.GameActivity;

public class MainActivity extends GameActivity {

}
