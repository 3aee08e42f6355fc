package com.drasator.downloadmanager.whatsappstatus.pojo;

/**
 * A sticky EventBus event type. EditImageActivity only looks it up by class and removes it when it
 * stops, so it carries nothing.
 */
public class MessageEvent {
}
