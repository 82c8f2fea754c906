/*
 * Numbers the keyboard-edited fields so listeners can tell which input is active.
 */
package com.valnorex.maght.protocolnamegeneration;

import lombok.experimental.UtilityClass;

@UtilityClass
class InputOrder {

    final int KIT_NAME = 0;
    final int SAMPLE_VOLUME = 1;
    final int ELUTION_VOLUME = 2;
    final int VERSION = 3;

}
