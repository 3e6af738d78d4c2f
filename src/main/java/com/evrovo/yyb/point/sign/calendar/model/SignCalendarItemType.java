/*
 * Integer view-type codes for sign calendar rows; SignInfoPresenter tags each month bean with
 * CALENDAR_ITEM.
 */
package com.evrovo.yyb.point.sign.calendar.model;

public interface SignCalendarItemType {
    int CALENDAR_ITEM = 1;
    int BUTTON_ITEM = 2;
}
