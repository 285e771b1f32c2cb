// Stand-in for Minecraft 1.12.2's client: its player, world, screen, chat, font and textures.
package net.minecraft.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public class Minecraft {
    private static Minecraft instance;

    public EntityPlayerSP field_71439_g;
    public World field_71441_e;
    public FontRenderer field_71466_p = new FontRenderer();
    public final File field_71412_D;
    public GuiScreen field_71462_r;
    public final List<String> chatLines = new ArrayList<>();
    private final MinecraftServer integratedServer;
    private final TextureManager textures = new TextureManager();

    public Minecraft(File gameDir, MinecraftServer integratedServer) {
        this.field_71412_D = gameDir;
        this.integratedServer = integratedServer;
        instance = this;
    }

    public static Minecraft func_71410_x() { return instance; }

    /** Null when connected to a remote server. */
    public MinecraftServer func_71401_C() { return integratedServer; }

    public TextureManager func_110434_K() { return textures; }

    /** The client is one thread, so a task runs at once. */
    public void func_152344_a(Runnable task) { task.run(); }

    /** Shows a screen sized as a 854x480 display at scale 2; null closes the open one. */
    public void func_147108_a(GuiScreen screen) {
        GuiScreen old = field_71462_r;
        // Null always just closes the screen here; Minecraft shows the main menu when no world is
        // loaded, and the game-over screen when the player is dead.
        field_71462_r = screen;
        if (old != null && old != screen) old.func_146281_b();
        if (screen != null) screen.func_146280_a(this, 427, 240);
    }

    public void chat(ITextComponent component) {
        chatLines.add(component.func_150260_c());
        System.out.println("[chat] " + component.func_150260_c());
    }
}
