/*
 * Calendar view object inheriting all DzyCalendar fields, adding none.
 */
package com.velvavia.dzy.pojos.vo.base;

import com.velvavia.dzy.pojos.dao.DzyCalendar;
import lombok.Data;

@Data
public class DzyCalendarVO extends DzyCalendar {

}
