/*
 * Combines Bridge and PlatformComponent into one type and adds no members.
 */
package app.bridge;

public interface ServiceBridge extends Bridge, platform.PlatformComponent {
}
