/*
 * Holds one page of NotificationService.NotificationData entries with its pageIndex and pageSize;
 * items starts as an empty list.
 */
package project.rising.service;

import java.util.ArrayList;
import java.util.List;

public class NotificationGroup {

    public int pageIndex;
    public int pageSize;
    public List<NotificationService.NotificationData> items;

    public NotificationGroup() {
        items = new ArrayList<>();
    }
}
