/*
 * Empty Fragment subclass with no state or behaviour of its own.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.support.v4.app.Fragment;

public class BaseOrderF extends Fragment {

}
