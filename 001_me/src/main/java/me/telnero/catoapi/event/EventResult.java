package me.telnero.catoapi.event;

/**
 * What a listener answers: pass lets the next listener and the game go on; an interrupt stops both.
 */
public final class EventResult {
    /**
     * The private constructor means only these two instances exist. Every call reuses them.
     */
    private static final EventResult PASS = new EventResult(false);
    private static final EventResult INTERRUPT_TRUE = new EventResult(true);

    private final boolean interrupted;

    private EventResult(boolean interrupted) {
        this.interrupted = interrupted;
    }

    public static EventResult pass() {
        return PASS;
    }

    public static EventResult interruptTrue() {
        return INTERRUPT_TRUE;
    }

    public boolean isInterrupted() {
        return interrupted;
    }
}
