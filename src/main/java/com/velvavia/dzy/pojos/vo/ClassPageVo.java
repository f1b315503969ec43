/*
 * Extends the DzyClass entity with counters and two lists, so one object carries a class together
 * with its class-calendar links and calendar entries; Lombok @Data supplies the accessors.
 */
package com.velvavia.dzy.pojos.vo;

import com.velvavia.dzy.pojos.dao.DzyCalendar;
import com.velvavia.dzy.pojos.dao.DzyClass;
import com.velvavia.dzy.pojos.dao.DzyClassCalendarRx;
import lombok.Data;

import java.util.List;

@Data
public class ClassPageVo extends DzyClass {
    private Integer count;
    private List<DzyClassCalendarRx> list;
    private List<DzyCalendar> dzyCalendars;
    private Integer sumCount;
    private Integer wcCount;
}
