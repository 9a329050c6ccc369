/*
 * Entry point of the application: the constructor registers the MIDlet with Alerts and startApp
 * starts the ad component. resumeGame builds the game canvas and menu the first time it runs, then
 * starts the game. commandAction routes the menu: Start sets Orama's static flags to begin level
 * 0, the text commands open help pages, and Exit shuts down.
 */
package unnamed;

import app.ads.Alerts;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Colourama extends MIDlet implements CommandListener {

    private Display display;
    private Orama game;
    private Command exitCommand;
    private Command startCommand;
    private Command objectiveCommand;
    private Command howToCommand;
    private Command powersCommand;
    private Command creditsCommand;
    private Command websiteCommand;

    private boolean started;

    public void initUi() {
        // Exit's priority of 99 places it after the other commands, which are ordered 1 to 6.
        exitCommand = new Command("Exit", Command.SCREEN, 99);
        startCommand = new Command("Start", Command.SCREEN, 1);
        objectiveCommand = new Command("Objective", Command.SCREEN, 2);
        howToCommand = new Command("How to play", Command.SCREEN, 3);
        powersCommand = new Command("Powers", Command.SCREEN, 4);
        creditsCommand = new Command("Credits", Command.SCREEN, 5);
        websiteCommand = new Command("Website", Command.SCREEN, 6);
        display = Display.getDisplay(this);
        game = new Orama(display);
        game.addCommand(exitCommand);
        game.addCommand(startCommand);
        game.addCommand(objectiveCommand);
        game.addCommand(howToCommand);

        game.addCommand(creditsCommand);
        game.addCommand(websiteCommand);
        game.addCommand(powersCommand);
        game.setCommandListener(this);
    }

    public Colourama() {
        Alerts.midlet = this;
    }

    public void startApp() {
        Alerts.ads.start();
    }

    public void resumeGame() throws MIDletStateChangeException {
        // started limits initUi to one run, so the commands and the Orama canvas are created once
        // however often resumeGame is called.
        if (!started) {
            started = true;
            initUi();
        }
        game.startGame();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        // game is null until initUi has run, so shutting down before the first resume skips
        // stopGame.
        if (game != null) {
            game.stopGame();
        }
        Alerts.exit(4);
    }

    public void commandAction(Command command, Displayable displayable) {

        if (command == exitCommand) {
            try {
                destroyApp(false);
                Alerts.exit(4);

            } catch (MIDletStateChangeException ex) {
            }
        } else if (command == startCommand) {
            // Start works only through Orama's shared static fields; nothing is called on game
            // directly.
            Orama.ready = true;
            Orama.level = 0;
            Orama.gameState = 1;
            
        } else if (command == creditsCommand) {

            // Help pages are chosen by index: 0 credits, 1 website, 2 objective, 3 how to play, 4
            // powers.
            ShowText.showHelp(display, 0);
        } else if (command == howToCommand) {

            ShowText.showHelp(display, 3);
        }else if (command == objectiveCommand) {
            ShowText.showHelp(display, 2);
        }else if (command == websiteCommand) {

            ShowText.showHelp(display, 1);
        }else if (command == powersCommand) {

            ShowText.showHelp(display, 4);
        }
    }
}
