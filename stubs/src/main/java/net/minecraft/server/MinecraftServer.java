// Stand-in for Minecraft 1.12.2's MinecraftServer: runs tasks on the server thread.
package net.minecraft.server;

public class MinecraftServer {
    /** The stand-in is one thread, so a task runs at once. */
    public void func_152344_a(Runnable task) { task.run(); }
}
