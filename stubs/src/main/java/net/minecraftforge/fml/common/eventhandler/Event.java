// Stand-in for Forge's Event: the base of every posted event, cancelable.
package net.minecraftforge.fml.common.eventhandler;

public class Event {
    private boolean canceled;

    public boolean isCanceled() { return canceled; }
    /**
     * Works on any event here, while Forge throws unless the event is cancelable.
     */
    public void setCanceled(boolean cancel) { canceled = cancel; }
}
