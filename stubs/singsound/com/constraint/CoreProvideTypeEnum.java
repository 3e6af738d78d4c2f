// Stands in for the SingSound evaluation SDK (com.constraint.CoreProvideTypeEnum): where evaluation runs.
package com.constraint;

public enum CoreProvideTypeEnum {
    AUTO, CLOUD, NATIVE
}
