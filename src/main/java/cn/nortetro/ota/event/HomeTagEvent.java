/*
 * An empty marker class with no fields, so only its type distinguishes it.
 */
package cn.nortetro.ota.event;

public class HomeTagEvent {
}
