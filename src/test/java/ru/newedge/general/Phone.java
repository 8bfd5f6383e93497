package ru.newedge.general;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import unnamed.AppController;

/** Test helper: starts the game as the phone does, on the emulator's headless device. */
public final class Phone {
    private static boolean deviceReady;

    /** Sets up the emulator's headless device, once. */
    public static void device() {
        if (!deviceReady) {
            // Set up before any MIDlet is made. The static flag keeps it to once per JVM.
            Headless.main(new String[0]);
            deviceReady = true;
        }
    }

    /** A new MIDlet started and paused, so that the test ticks it by hand. */
    public static AppController start() {
        device();
        MIDlet midlet = new MIDlet();
        midlet.startApp();
        midlet.pauseApp();
        return midlet.controller;
    }

    /** As start, then through the intro into the game. */
    public static AppController play() {
        AppController controller = start();
        // Ticks 100 ms at a time until state 8. It never returns if that state is not reached.
        while (controller.getState() != 8) {
            controller.tick(100);
        }
        return controller;
    }

    /** The screen that the controller draws, as 0xRRGGBB pixels, row by row. */
    public static int[] screen(AppController controller) {
        Image image = Image.createImage(240, 320);
        controller.draw(image.getGraphics());
        int[] pixels = new int[240 * 320];
        image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
        for (int i = 0; i < pixels.length; i++) {
            // The alpha byte is masked off, so pixels compare to plain 0xRRGGBB colours.
            pixels[i] &= 0xffffff;
        }
        return pixels;
    }
}
