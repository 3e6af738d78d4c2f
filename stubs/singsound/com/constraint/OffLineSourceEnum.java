// Stands in for the SingSound evaluation SDK (com.constraint.OffLineSourceEnum): language of the offline resources.
package com.constraint;

public enum OffLineSourceEnum {
    SOURCE_EN, SOURCE_CH, SOURCE_BOTN
}
