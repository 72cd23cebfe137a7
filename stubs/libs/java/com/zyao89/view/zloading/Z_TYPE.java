// Stand-in for ZLoading's Z_TYPE: the loading animation kinds; the stand-in shows one spinner.
package com.zyao89.view.zloading;

public enum Z_TYPE {
    SNAKE_CIRCLE
}
