/* Stand-in for the EasingInterpolator library (com.daasuu:EasingInterpolator), which ShineButton needs and no registry serves. */
package com.daasuu.ei;

public enum Ease {
    QUART_OUT
}
