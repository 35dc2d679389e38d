package cn.calbetor.lingqianba.mvp.util;

/**
 * EventBus event telling the post detail screen that a share went out (share count +1).
 */
public class EventMessage {
}
