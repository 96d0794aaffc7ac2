package project.rising.ui;

/**
 * The type of BaseActivity's pendingListener field; nothing calls it.
 */
public interface PendingListener
{
}
