// Stands in for the SingSound evaluation SDK (com.constraint.AudioTypeEnum): audio format the engine records.
package com.constraint;

public enum AudioTypeEnum {
    PCM, WAV
}
