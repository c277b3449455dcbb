// Stand-in for Bukkit's scheduler: tasks run on the host's thread as it ticks; any thread may schedule.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private record Task(Runnable run, long due, long period) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    public void runTask(Plugin plugin, Runnable task) {
        runTaskTimer(plugin, task, 1, 0);
    }

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        runTaskTimer(plugin, task, delay, 0);
    }

    // A period of 0 runs once; a delay below 1 tick counts as 1.
    public synchronized void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, tick + Math.max(1, delay), period));
    }

    // One server tick: runs the tasks that are due, in the order they were scheduled.
    public void tick() {
        List<Task> due;
        synchronized (this) {
            long now = ++tick;
            due = tasks.stream().filter(t -> t.due == now).toList();
            tasks.removeAll(due);
            due.stream().filter(t -> t.period > 0).forEach(t -> tasks.add(new Task(t.run, now + t.period, t.period)));
        }
        // A throwing task skips the rest this tick; Bukkit logs and continues.
        due.forEach(t -> t.run.run());
    }
}
