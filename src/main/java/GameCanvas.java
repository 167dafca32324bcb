/*
 * Runs the MIDlet's screens as a state machine on a thread of its own. Each pass of run() updates
 * the active screen object and reads what it reports, such as a finished logo, a menu choice or a
 * finished panel, and from that sets nextState. changeState then builds the new screen and swaps
 * currentState. Key events arrive on the UI thread, are routed by currentState to the same screen
 * objects, and may also set nextState. paint draws the current screen into an off-screen image,
 * created during the logo state, and copies it to the display; between startFade and endFade it
 * draws a loading bar instead.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {
    // Variables locales y globales de La logica del juego
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    public static int offsetY;
    public static int offsetX;
    /**
     * Target milliseconds for each pass of run(). A pass that already took this long or longer is
     * followed by no sleep at all.
     */
    public static int frameDelay = 20;
    /**
     * Both are updated only in paint: frameCount counts the paints since lastFpsTime was last
     * moved one second ahead.
     */
    public long lastFpsTime = 0;
    public int frameCount = 0;

    // Hilo y variables de control general del juego
    private Thread gameThread = null;
    /**
     * Cleared while changeState replaces screens and set again at its end. Both key handlers
     * return at once while it is false, so keys pressed during a screen change are dropped.
     */
    public boolean inputReady = false;
    /**
     * The run loop keeps going while this is true; quit clears it.
     */
    public boolean running = true;

    // Estados generales del juego
    private byte currentState;
    /**
     * Written by run() and by the key handlers to request a change. After each update run()
     * compares it with currentState and, if they differ, calls changeState.
     */
    private byte nextState;
    /**
     * Holds only the most recent main menu, photo panel or question panel state, set in
     * changeState. The exit menu uses it to decide where to return and whether to quit.
     */
    private byte lastState;
    /**
     * Every state code is a byte. run, keyPressed, changeState and paint each switch on these
     * codes, and a code missing from one of those switches does nothing in that method.
     */
    public static final byte STATE_NONE = -50;
    public static final byte STATE_LOGO = -3;
    public static final byte STATE_NAV_MAIN_MENU = 0;
    public static final byte STATE_NAV_MAIN_PANEL_QUESTION = 9;
    public static final byte STATE_NAV_MAIN_PANEL_PHOTO = 8;

    public static final byte STATE_EXIT_MENU = -4;
    public static final byte STATE_NAV_MENU_INICIO = 2;
    public static final byte STATE_NAV_MENU_SETTINGS = 7;

    public static final byte STATE_NAV_MENU_MAIN_INFOMENU = 3;
    public static final byte STATE_NAV_MENU_MAIN_CREDITOS = 4;
    public static final byte STATE_NAV_MENU_INICIO_INFOMENU2 = 5;

    public static final byte STATE_SPLASH = -5;
    public static final byte STATE_EXIT = -10;

    /**
     * The first pass of run() sees currentState STATE_NONE and nextState equal to this, so it
     * calls changeState with the logo state.
     */
    public static final byte INITIAL_STATE = STATE_LOGO;

    /**
     * Each duration is the number of tickFade steps that fill the loading bar. showMainMenu ticks
     * three times against 3, so the bar fills. showPanel ticks five times against 10, so its bar
     * reaches half.
     */
    public static final byte FADE_MENU_INICIAL = 3;
    public static final byte FADE_INICIAR_JUEGO = 10;

    // Variables de la clase TextRenderer
    public static TextRenderer textRenderer = null;

    // Sub-pantalla de opciones
    private Menu menuScreen = null;

    // Referencia al MIDLET
    private Bagdad midlet = null;

    // Pantallas del juego
    private TimedSprite logoScreen = null;
    private ListScreen listScreen = null;
    private Drawable mapScreen = null;

    // Variables generales del juego
    public static boolean painting = false;
    /**
     * Height of the plain font. It places the loading bar and its text, and spaces the two lines
     * of the credits.
     */
    public static int fontHeight = 0;
    // Efectividad de pantalla
    public static byte fadeTimer = 0;
    /**
     * fadeTimer counts tickFade calls and fadeDuration is the count for a full bar; paint divides
     * the first by the second to get a percentage.
     */
    public static byte fadeDuration = 0;
    /**
     * While this is true paint draws the loading bar instead of any screen, even when canPaint is
     * cleared.
     */
    public static boolean fading = false;
    /**
     * Position and direction of the small marker that paint moves 10 pixels per frame across the
     * filled part of the loading bar.
     */
    private int fadeX = 0;
    private boolean fadeRising = true;

    /**
     * Pixel width of the loading text in the plain font, measured once in the constructor. The bar
     * is this wide plus 2 pixels for its border.
     */
    private int fadeWidth = 0;
    /**
     * Cleared at the start of changeState and set at its end. While it is cleared and no fade is
     * active, paint draws nothing.
     */
    public boolean canPaint = false;

    //Rutas de archivos
    public String[] buttonImages;
    public String[] backgroundImages;
    public String photoPanelPath;
    public String questionAreaPath;
    public String[] photoPaths;

    public String scrollBarPath;

    //* Constructor
    public GameCanvas(Bagdad midlet) {
        super();
        buttonImages = new String[]{"/BotonMenu"};
        backgroundImages = new String[]{"/FondoMenu"};
        photoPanelPath = "/pantalla-fotos";
        questionAreaPath = "/area-preguntas";
        scrollBarPath = "/barra-scroll";
        this.midlet = midlet;

        // Calculo de pantalla y coordenadas
        screenWidth = getWidth();
        screenHeight = getHeight();
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        offsetX = 0;
        offsetY = 0;

        // Obtener textos del archivo en memoria del programa
        new Config();
        // White, given as red, green and blue parts.
        int[] textColor = {255, 255, 255};
        textRenderer = new TextRenderer(textColor);
        fontHeight = textRenderer.getFontHeight();

        fadeWidth = textRenderer.normalWidth(Config.loadingText);
        // Starting at STATE_NONE matters: changeState shows the logo only when it moves away from
        // this state.
        currentState = STATE_NONE;
        lastState = currentState;
        nextState = INITIAL_STATE;
        // Iniciar los recursos del juego
        photoPaths = Config.photoPaths;

        try {
            // Arranca el hilo principal del juego
            gameThread = new Thread(this);
            gameThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
        }
    }

    //** Metodos Generales de Inicializacion y calculo de variables globales
    public static int normalWidth(String text) {
        return textRenderer.normalWidth(text);
    }

    public static int boldWidth(String text) {
        return textRenderer.boldWidth(text);
    }

    /**
     * Only drops the reference to the thread. The loop ends because quit clears running.
     */
    private void stopThread() {
        gameThread = null;
    }

    //** Metodos para control de los eventos del Juego */
    private static final boolean isPrevKey(int gameAction, int keyCode) {
        if (gameAction == 0 && keyCode == -21
                || (gameAction == Integer.MIN_VALUE || gameAction == 0) && keyCode == -6
                || (gameAction == Canvas.FIRE || gameAction == 0) && keyCode == -1
                || gameAction == 0 && keyCode == 57345
                || gameAction == Canvas.FIRE && keyCode == -6
                || gameAction == 0 && keyCode == 21
                || gameAction == Canvas.GAME_A && keyCode == -202) {
            return true;
        }
        return false;
    }

    /**
     * Mirror of isPrevKey for the "next" key, with its own list of action and key code pairs.
     */
    private static final boolean isNextKey(int gameAction, int keyCode) {
        if (gameAction == 0 && keyCode == -22
                || (gameAction == Integer.MIN_VALUE || gameAction == 0) && keyCode == -7
                || (gameAction == Canvas.FIRE || gameAction == 0) && keyCode == -4
                || gameAction == 0 && keyCode == 57346
                || gameAction == Canvas.FIRE && keyCode == -7
                || gameAction == 0 && keyCode == 22
                || gameAction == Canvas.GAME_B && keyCode == -203) {
            return true;
        }
        return false;
    }

    /**
     * Returns 1 for a next key, -1 for a previous key and 0 for anything else. The next test runs
     * first, so a pair that matched both lists would count as next.
     */
    public static final byte keyDirection(int gameAction, int keyCode) {
        int direction = 0;

        if (isNextKey(gameAction, keyCode)) {
            direction = 1;
        } else if (isPrevKey(gameAction, keyCode)) {
            direction = -1;
        }
        return (byte) direction;
    }

    /**
     * Routes a press to the active screen according to currentState and may request a new state.
     * The switch itself happens later, on the game thread.
     */
    public final synchronized void keyPressed(int keyCode) {
        int gameAction;
        byte direction;

        if (!inputReady) {
            return;
        }
        // Stays 0 when getGameAction throws, and the key tests treat 0 as a code the device does
        // not map.
        gameAction = 0;
        try {
            gameAction = getGameAction(keyCode);
        } catch (Exception e) {
        }
        direction = keyDirection(gameAction, keyCode);

        switch (currentState) {
            case STATE_SPLASH:
                logoScreen.keyPressed(gameAction);
                break;

            case STATE_EXIT_MENU:
                menuScreen.handleKey(gameAction, keyCode);
                break;

            case STATE_LOGO:
                logoScreen.keyPressed(gameAction);
                break;

            // The menu handles the key even when it is a previous key that also requests the exit
            // menu.
            case STATE_NAV_MAIN_MENU:
                menuScreen.handleKey(gameAction, keyCode);
                // Al presionar anterior sobre el menu principal se muestra el menu de salida
                if (direction == -1) {
                    nextState = STATE_EXIT_MENU;
                    break;
                }
                break;

            // In these two sub-menus a previous key returns to the main menu and is not passed on
            // to the menu.
            case STATE_NAV_MENU_INICIO:
            case STATE_NAV_MENU_SETTINGS:
                if (isBackDirection(direction)) {
                    break;
                }
                menuScreen.handleKey(gameAction, keyCode);
                break;

            // Both info lists go back to the start menu when listScreen.reachedEnd is set after
            // the key has been handled.
            case STATE_NAV_MENU_MAIN_INFOMENU:
            case STATE_NAV_MENU_INICIO_INFOMENU2:
                listScreen.handleKey(gameAction, keyCode);
                if (listScreen.reachedEnd) {
                    nextState = STATE_NAV_MENU_INICIO;
                }
                break;

            // The credits state has no screen object. Only key 5 or the fire action leaves it;
            // every other key is ignored.
            case STATE_NAV_MENU_MAIN_CREDITOS:
                if (keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE) {
                    nextState = STATE_NAV_MAIN_MENU;
                    break;
                }
                break;

            case STATE_NAV_MAIN_PANEL_PHOTO:
            case STATE_NAV_MAIN_PANEL_QUESTION:
                // panelScreen is only non-null after showPanel has run for these states.
                panelScreen.keyPressed(gameAction, keyCode);
                break;
        }
    }

    private boolean isBackDirection(byte direction) {
        if (direction == -1) {
            nextState = STATE_NAV_MAIN_MENU;
            return true;
        }
        return false;
    }

    /**
     * Only the list and panel states react to releases; in every other state a release does
     * nothing.
     */
    public final synchronized void keyReleased(int keyCode) {
        int gameAction;

        if (!inputReady) {
            return;
        }
        // As in keyPressed, a code the device does not map leaves the action 0.
        gameAction = 0;
        try {
            gameAction = getGameAction(keyCode);
        } catch (Exception e) {
        }
        switch (currentState) {
            case STATE_NAV_MENU_MAIN_INFOMENU:
            case STATE_NAV_MENU_INICIO_INFOMENU2:
                listScreen.handleKeyReleased(gameAction, keyCode);
                break;
            case STATE_NAV_MAIN_PANEL_PHOTO:
            case STATE_NAV_MAIN_PANEL_QUESTION:
                panelScreen.keyReleased(gameAction, keyCode);
                break;
        }
    }

    //** Metodo principal del hilo */
    public final void run() {
        long startTime;
        long sleepTime;
        try {
            startTime = System.currentTimeMillis();
            while (running) {
                // **Logica e inicializacion de recursos para el progreso general juego
                switch (currentState) {
                    case STATE_SPLASH:
                        if (logoScreen.finished) {
                            nextState = STATE_NAV_MAIN_MENU;
                        } else {
                            logoScreen.update();
                        }
                        break;
                    // Choice 0 returns to lastState. Choice 1 leaves a panel for the main menu, or
                    // quits when it was opened from the main menu. With any other lastState,
                    // neither choice requests anything.
                    case STATE_EXIT_MENU:
                        if (menuScreen.selectionMade) {
                            switch (menuScreen.result) {
                                case 0: // Regresa al estado anterior
                                    if (lastState == STATE_NAV_MAIN_PANEL_PHOTO) {
                                        nextState = STATE_NAV_MAIN_PANEL_PHOTO;
                                    } else if (lastState == STATE_NAV_MAIN_PANEL_QUESTION) {
                                        nextState = STATE_NAV_MAIN_PANEL_QUESTION;
                                    } else if (lastState == STATE_NAV_MAIN_MENU) {
                                        nextState = STATE_NAV_MAIN_MENU;
                                    }
                                    break;
                                case 1: //Salir
                                    if (lastState == STATE_NAV_MAIN_PANEL_PHOTO || lastState == STATE_NAV_MAIN_PANEL_QUESTION) {
                                        nextState = STATE_NAV_MAIN_MENU;
                                    } else if (lastState == STATE_NAV_MAIN_MENU) {
                                        nextState = STATE_EXIT;
                                    }
                                    break;
                            }
                        }
                        menuScreen.refresh();
                        break;
                    case STATE_LOGO:
                        if (logoScreen.finished) {
                            nextState = STATE_NAV_MAIN_MENU;
                        } else {
                            logoScreen.update();
                        }
                        break;
                    // Main menu entries map by position: 0 opens settings, 1 the question panel, 2
                    // the start menu and 3 the credits.
                    case STATE_NAV_MAIN_MENU:
                        if (menuScreen.selectionMade) {
                            switch (menuScreen.result) {
                                case 0:
                                    nextState = STATE_NAV_MENU_SETTINGS;
                                    break;
                                case 1:
                                    nextState = STATE_NAV_MAIN_PANEL_QUESTION;
                                    break;
                                case 2:
                                    nextState = STATE_NAV_MENU_INICIO;
                                    break;
                                case 3:
                                    nextState = STATE_NAV_MENU_MAIN_CREDITOS;
                                    break;
                            }
                        }
                        menuScreen.refresh();
                        break;
                    // Start menu entries: 0 and 1 open the two info lists, and 2 returns to the
                    // main menu.
                    case STATE_NAV_MENU_INICIO:
                        if (menuScreen.selectionMade) {
                            switch (menuScreen.result) {
                                case 0:
                                    nextState = STATE_NAV_MENU_MAIN_INFOMENU;
                                    break;
                                case 1:
                                    nextState = STATE_NAV_MENU_INICIO_INFOMENU2;
                                    break;
                                case 2:
                                    nextState = STATE_NAV_MAIN_MENU;
                                    break;
                            }
                        }
                        menuScreen.refresh();
                        break;
                    case STATE_NAV_MENU_MAIN_INFOMENU:
                    case STATE_NAV_MENU_INICIO_INFOMENU2:
                        listScreen.update();
                        break;
                    case STATE_NAV_MENU_SETTINGS://setting
                        if (menuScreen.selectionMade) {
                            switch (menuScreen.result) {
                                case 0:
                                    nextState = STATE_NAV_MAIN_PANEL_PHOTO;
                                    // Both settings choices open the photo panel. They differ only
                                    // in the autoplay flag passed to a PanelScreen built later.
                                    autoPlay = true;
                                    break;
                                case 1:
                                    nextState = STATE_NAV_MAIN_PANEL_PHOTO;
                                    autoPlay = false;
                                    break;
                            }
                        }
                        menuScreen.refresh();
                        break;
                    // When the panel reports that it is finished, the exit menu opens.
                    // showExitMenu clears that flag so the panel can be shown again later.
                    case STATE_NAV_MAIN_PANEL_PHOTO:
                    case STATE_NAV_MAIN_PANEL_QUESTION:
                        panelScreen.update();
                        if (panelScreen.finished) {
                            nextState = STATE_EXIT_MENU;
                        }
                        break;
                }
                // Transitions are applied only here, on the game thread. A nextState set by a key
                // handler at any time is picked up at this check.
                if (currentState != nextState) {
                    changeState(nextState);
                }
                // serviceRepaints makes the pending paint run before it returns, so the frame is
                // already drawn when the sleep time is measured.
                if (!painting) {
                    repaint();
                    serviceRepaints();
                }
                // Control de FPS
                sleepTime = frameDelay - (System.currentTimeMillis() - startTime);
                if (sleepTime > 0) {
                    try {
                        Thread.sleep(sleepTime);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                startTime = System.currentTimeMillis();
            }
        } catch (Exception ex) {
            System.out.println("ERROR EN EJECUCION DEL GAME");
            ex.printStackTrace();
        }
    }

    //**Metodos de inicializacion de pantallas del juego
    private void placeMenuTitle(int titleY) {
        // Equals centerX for an even width and is one more for an odd width; with a width of 175,
        // 175 - 87 gives 88.
        int titleX = screenWidth - centerX;
        menuScreen.setTitlePosition(titleX, titleY);
    }

    /**
     * Keeps the background in step with the flags. A false flag at index 0 drops mapScreen, and a
     * true one creates it if it is absent. Only index 0 has any effect; the other flags are walked
     * but ignored.
     */
    private void setLayers(boolean[] mapLayers) {

        for (byte index = (byte) (mapLayers.length - 1); index >= 0; index--) {
            if (!mapLayers[index]) {
                switch (index) {
                    //Borra las capas del mapa que no vamos a utilizar.
                    case 0:
                        if (mapScreen != null) {
                            mapScreen = null;
                        }
                        break;
                }
            }
        }

        // Reads index 0 directly, so the array needs at least one element.
        if (mapLayers[0] && mapScreen == null) {
            mapScreen = new Drawable(backgroundImages, null, (byte) 0, (byte) 0);
            // A single offset pair, for the single background image.
            int[][] positions = {{offsetX, offsetY}};
            mapScreen.setPosition(offsetX, offsetY, positions);
        }
    }

    /**
     * Adds the background to the menu when flag 0 is set. It passes whatever mapScreen holds;
     * showSettings and showInfoMenu rely on the background created by showMainMenu's earlier call
     * to setLayers.
     */
    private void showLayers(boolean[] mapLayers) {
        for (byte i = 0; i < mapLayers.length; i++) {
            if (mapLayers[i]) {
                switch (i) {
                    case 0:
                        menuScreen.addEntry(mapScreen);
                        break;
                }
            }
        }
    }

    /**
     * Reuses the single Menu when one exists, so menu state carries over between menus
     * unless reset clears it.
     */
    private void showMenu(int menuX, int menuY, int titleY, byte initialSelection, String title, String[] options,
                          byte menuType, boolean enableArrows, byte posicionDefecto, boolean[] mapLayers) {
        if (menuScreen != null) {
            menuScreen.reset(menuX, menuY, title, options, initialSelection, menuType, buttonImages, 2, 2, enableArrows);
        } else {
            menuScreen = new Menu(menuX, menuY, title, options, initialSelection, menuType, buttonImages, 2, 2, enableArrows);
        }
        // Set after the reset or the construction, so each menu gets its own value: -1 for most
        // menus and 2 for the start menu.
        menuScreen.defaultResult = posicionDefecto;
        showLayers(mapLayers);
        placeMenuTitle(titleY);
        menuScreen.opaque = false;
        menuScreen.layout();
    }

    /**
     * Builds the logo with a black color array and a 2000L time value. run() moves on to the main
     * menu once logoScreen.finished is set.
     */
    private void showLogo() {
        int[] color = {0, 0, 0};
        logoScreen = new TimedSprite("/Logo2", 2000L, color, true, true);
    }

    /**
     * Builds the main menu behind the loading bar: each tickFade paints one more step, three
     * against FADE_MENU_INICIAL, so the bar is full before endFade. Any panel is disposed here, so
     * the next visit to a panel builds a new one.
     */
    private void showMainMenu() {
        startFade(FADE_MENU_INICIAL);
        logoScreen = null;
        tickFade();

        if (panelScreen != null) {
            panelScreen.dispose();
            panelScreen = null;
        }
        // setLayers and showLayers use only index 0 of these flags.
        boolean layers[] = {true, true, true};
        setLayers(layers);
        tickFade();
        showMenu(Config.menuX, Config.menuY, 0, (byte) 0, "", Config.mainMenuOptions, (byte) 0, true, (byte) -1, layers);
        tickFade();

        endFade();
    }

    /**
     * Reuses the background from the main menu through flag 0 and keeps defaultResult at -1.
     */
    private void showSettings() {
        boolean layers[] = {true, true, false};
        showMenu(Config.menuX, Config.menuY, 0, (byte) 0, "", Config.settingsOptions, (byte) 0, true, (byte) -1, layers);
    }

    /**
     * Drops the list of any earlier info screen. A defaultResult of 2 matches the start menu entry
     * that run() maps back to the main menu.
     */
    private void showInfoMenu() {
        listScreen = null;
        logoScreen = null;
        boolean layers[] = {true, true, false};
        showMenu(Config.menuX, Config.menuY, 0, (byte) 0, "", Config.startMenuOptions, (byte) 0, true, (byte) 2, layers);
    }

    /**
     * When it comes from a panel, the background is dropped and the panel is hidden but kept. Its
     * finished flag is cleared so that, on return, run() does not reopen this menu at once. Unlike
     * the other menus, this one has a title and passes -1 as its position.
     */
    private void showExitMenu() {
        logoScreen = null;
        boolean layers[] = {false, false, false};
        if (panelScreen != null) {
            setLayers(layers);
            panelScreen.finished = false;
            panelScreen.hide();
        }
        showMenu(-1, -1, Config.titleMarginTop, (byte) 0, Config.exitTitle, Config.exitOptions, (byte) 0, true, (byte) -1, layers);
    }

    /**
     * Frees the menu, the list and the background before building a panel, and ticks the loading
     * bar between these steps. Five ticks against FADE_INICIAR_JUEGO's 10 bring the bar to half. A
     * panel exists here only when returning from the exit menu, since showMainMenu disposes it,
     * and in that case it is shown again as it was.
     */
    private void showPanel(boolean question) {
        try {
            startFade(FADE_INICIAR_JUEGO);
            if (menuScreen != null) {
                menuScreen.release();
                menuScreen = null;
            }
            tickFade();
            if (listScreen != null) {
                listScreen.clear();
                listScreen = null;
            }
            tickFade();
            if (mapScreen != null) {
                mapScreen.clear();
                mapScreen = null;
            }
            tickFade();
            tickFade();
            if (!question) { //shows photo
                if (panelScreen == null) {
                    // The photo panel gets the autoPlay flag chosen in settings. The flag is read
                    // only when a panel is created.
                    panelScreen = new PanelScreen(this, photoPaths, photoPanelPath, Config.photoX, Config.photoY, autoPlay, 2000, false);
                } else {
                    panelScreen.show();
                }
            } else {
                if (panelScreen == null) {
                    panelScreen = new PanelScreen(this, photoPaths, questionAreaPath, Config.questionPhotoX, Config.questionPhotoY, false, 2000, false);
                    // The header sits above the bottom edge by the panel's header height, shifted
                    // by a configured offset.
                    panelScreen.setHeaderPosition(Config.questionTextX, screenHeight - panelScreen.getHeaderHeight() + Config.questionTextYOffset);
                    panelScreen.setLists(Config.questionTexts, Config.textMarginLeft, Config.textMarginRight, screenHeight + Config.questionMarginTopOffset, Config.questionMarginBottom);
                    panelScreen.setIndicator(scrollBarPath, screenWidth - offsetX + Config.scrollBarXOffset, screenHeight + Config.scrollBarYOffset);
                } else {
                    panelScreen.show();
                }
            }
            tickFade();
            endFade();
        } catch (Exception ex) {
            System.out.println("...ERROR INICIALIZANDO GAME...");
            ex.printStackTrace();
        }
    }

    /**
     * Clears running first, so the loop stops after this pass, and then asks the MIDlet to destroy
     * itself.
     */
    private void quit() {
        running = false;
        stopThread();
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }

    /**
     * Each info list takes as its header the text of the start menu entry that opened it.
     */
    private void showFirstInfo() {
        showList(Config.firstInfoLines, Config.startMenuOptions[0]);
    }

    private void showSecondInfo() {
        showList(Config.secondInfoLines, Config.startMenuOptions[1]);
    }

    /**
     * A new list screen is built on each visit; the margins are set before wrapLines is called.
     */
    private void showList(String[] lines, String header) {
        listScreen = new ListScreen(lines, header);
        listScreen.setLayout(Config.textMarginLeft, Config.textMarginRight, Config.textMarginTop, Config.textMarginBottom);
        listScreen.wrapLines(-1);
        listScreen.mode = 1;
    }

    //Metodos de control de estado del juego y efecto de fundido (fading)
    private void changeState(byte newState) {
        // Desactivar eventos del juego. The key handlers hold the same lock, so one that is running
        // ends before any screen is replaced, and later ones find inputReady cleared.
        synchronized (this) {
            inputReady = false;
        }
        // Inicializar los valores del nuevo estado
        canPaint = false;
        // Each target builds its screen only when it comes from one of the listed states. From any
        // other state nothing is built, yet currentState still changes below. For example, a move
        // to settings calls showSettings only from the main menu.
        switch (newState) {
            case STATE_NAV_MAIN_MENU:
                if ((currentState == STATE_SPLASH)
                        || (currentState == STATE_NAV_MENU_INICIO)
                        || (currentState == STATE_NAV_MENU_SETTINGS)
                        || (currentState == STATE_NAV_MAIN_PANEL_PHOTO)
                        || (currentState == STATE_NAV_MAIN_PANEL_QUESTION)
                        || (currentState == STATE_NAV_MENU_MAIN_CREDITOS)
                        || (currentState == STATE_EXIT_MENU)
                        || (currentState == STATE_LOGO)) {
                    showMainMenu();
                }
                break;
            case STATE_LOGO:
                if (currentState == STATE_NONE) {
                    showLogo();
                }
                break;
            case STATE_NAV_MAIN_PANEL_PHOTO:
                if ((currentState == STATE_NAV_MENU_SETTINGS)
                        || (currentState == STATE_EXIT_MENU)) {
                    showPanel(false);
                }
                break;

            case STATE_NAV_MAIN_PANEL_QUESTION:
                if ((currentState == STATE_NAV_MAIN_MENU)
                        || (currentState == STATE_EXIT_MENU)) {
                    showPanel(true);
                }
                break;
            case STATE_NAV_MENU_INICIO:
                if ((currentState == STATE_NAV_MAIN_MENU)
                        || (currentState == STATE_NAV_MENU_MAIN_INFOMENU)
                        || (currentState == STATE_NAV_MENU_INICIO_INFOMENU2)) {
                    showInfoMenu();
                }
                break;
            case STATE_NAV_MENU_MAIN_INFOMENU:
                if (currentState == STATE_NAV_MENU_INICIO) {
                    showFirstInfo();
                }
                break;
            case STATE_NAV_MENU_INICIO_INFOMENU2:
                if (currentState == STATE_NAV_MENU_INICIO) {
                    showSecondInfo();
                }
                break;
            case STATE_NAV_MENU_SETTINGS:
                if (currentState == STATE_NAV_MAIN_MENU) {
                    showSettings();
                }
                break;
            case STATE_NAV_MENU_MAIN_CREDITOS:
                if (currentState == STATE_NAV_MAIN_MENU) {
                }
                break;
            case STATE_EXIT_MENU:
                if ((currentState == STATE_NAV_MAIN_PANEL_PHOTO)
                        || (currentState == STATE_NAV_MAIN_PANEL_QUESTION)
                        || (currentState == STATE_NAV_MAIN_MENU)) {
                    showExitMenu();
                }
                break;
            case STATE_EXIT:
                if (currentState == STATE_EXIT_MENU) {
                    quit();
                }
                break;
        }

        // lastState records only the main menu and the two panels, the states from which the exit
        // menu can be opened.
        currentState = newState;
        if (currentState == STATE_NAV_MAIN_MENU || currentState == STATE_NAV_MAIN_PANEL_PHOTO || currentState == STATE_NAV_MAIN_PANEL_QUESTION) {
            lastState = currentState;
        }
        inputReady = true;
        canPaint = true;
    }

    /**
     * Moves the bar one step and forces a paint straight away. showMainMenu and showPanel call it
     * between loading steps, while run() is not repainting. Does nothing when no fade is active.
     */
    public final void tickFade() {
        if (fading) {
            ++fadeTimer;
            repaint();
            serviceRepaints();
        }
    }

    /**
     * fadeX starts at the bar's left edge, which is the same x that paint uses for the bar.
     */
    private void startFade(byte duration) {
        fading = true;
        fadeDuration = duration;
        fadeTimer = 0;
        // Posicion inicial del indicador, 1 por el borde
        fadeX = centerX - (fadeWidth / 2) - 1;
        fadeRising = true;
    }

    /**
     * Runs garbage collection after the screens have been swapped and keeps the bar on screen for
     * another 500 ms. It then clears fading, so paint draws the screen itself again.
     */
    private static void endFade() {
        System.gc();
        try {
            Thread.sleep(500L);
        } catch (Exception e) {
        }
        fading = false;
    }

    //** Metodo general de pintado o renderizado de todas las pantallas */
    public final void paint(Graphics g) {
        // The loading bar is painted while a state change runs, when canPaint is still cleared.
        if (!canPaint && !fading) {
            return;
        }
        try {
            painting = true;
            if (bufferGraphics != null) //Recorta el clip nuevamente
            {
                bufferGraphics.setClip(0, 0, screenWidth, screenHeight);
            }
            if (!fading) {
                switch (currentState) {
                    case STATE_SPLASH:
                        menuScreen.paint(bufferGraphics);
                        logoScreen.draw(bufferGraphics);
                        break;
                    case STATE_EXIT_MENU:
                        menuScreen.paint(bufferGraphics);
                        break;
                    // The back buffer is created only here, so the logo has to be the first state
                    // painted, which INITIAL_STATE makes sure of.
                    case STATE_LOGO:
                        // Crea el buffer de pantalla la primera vez
                        if (bufferGraphics == null) {
                            screenWidth = getWidth();
                            screenHeight = getHeight();
                            backBuffer = Image.createImage(screenWidth, screenHeight);
                            bufferGraphics = backBuffer.getGraphics();
                        }
                        centerX = screenWidth / 2;
                        centerY = screenHeight / 2;
                        offsetX = 0;
                        offsetY = 0;
                        logoScreen.draw(bufferGraphics);
                        break;
                    case STATE_NAV_MAIN_MENU:
                        menuScreen.paint(bufferGraphics);
                        Drawable.drawLabel(bufferGraphics, Config.dialogs[7], (byte) -1, -1);
                        Drawable.drawLabel(bufferGraphics, Config.dialogs[6], (byte) 1, -1);
                        break;
                    case STATE_NAV_MENU_INICIO:
                    case STATE_NAV_MENU_SETTINGS:
                        menuScreen.paint(bufferGraphics);
                        Drawable.drawLabel(bufferGraphics, Config.dialogs[3], (byte) -1, -1);
                        Drawable.drawLabel(bufferGraphics, Config.dialogs[6], (byte) 1, -1);
                        break;

                    case STATE_NAV_MENU_MAIN_INFOMENU:
                    case STATE_NAV_MENU_INICIO_INFOMENU2:
                        listScreen.paint(bufferGraphics);
                        break;

                    case STATE_NAV_MENU_MAIN_CREDITOS:
                        drawCredits(bufferGraphics);
                        break;

                    case STATE_NAV_MAIN_PANEL_PHOTO:
                    case STATE_NAV_MAIN_PANEL_QUESTION:
                        panelScreen.paint(bufferGraphics);
                        break;

                }
            } else //Cargando..
            {
                //Dibuja borde del fading action loading
                byte barWidth = (byte) (fadeWidth + 2);
                // Percentage of the fade that is done, followed by that share of the bar's width.
                // For example, fadeTimer 3 out of fadeDuration 10 gives 30, and with barWidth 82
                // the filled part is 30 * 82 / 100 = 24 pixels.
                byte cargado = (byte) (fadeTimer * 100 / fadeDuration);
                byte progressWidth = (byte) (cargado * barWidth / 100);

                int fillColor[] = {10, 10, 10};
                int lineColor[] = {250, 250, 250};
                byte boxFlags[] = {0, 0, 0};
                // The bar sits 20 pixels above the bottom edge, raised by a further half of the
                // font height.
                int y = screenHeight - 20 - (fontHeight / 2);
                // Three bars are drawn in turn: the empty frame at full width, the filled part at
                // progressWidth, and a 1-pixel-wide marker at fadeX.
                Drawable.drawGradientBar(bufferGraphics, centerX - (fadeWidth / 2) - 1, y, barWidth, -1, (byte) 1, (byte) 1, true, true, fillColor, lineColor, boxFlags);
                //Pinta el loading
                fillColor[0] = 73;
                fillColor[1] = 0;
                fillColor[2] = 150;
                lineColor[0] = 146;
                lineColor[1] = 50;
                lineColor[2] = 163;
                boxFlags[0] = 0;
                boxFlags[1] = 0;
                boxFlags[2] = 0;
                Drawable.drawGradientBar(bufferGraphics, centerX - (fadeWidth / 2) - 1, y, progressWidth, -1, (byte) 1, (byte) 1, true, true, fillColor, lineColor, boxFlags);

                //Crea la animacion
                fillColor[0] = 255;
                fillColor[1] = 255;
                fillColor[2] = 255;
                lineColor[0] = 0;
                lineColor[1] = 0;
                lineColor[2] = 255;
                boxFlags[0] = 0;
                boxFlags[1] = 0;
                boxFlags[2] = 1;
                //Cuadro se mueve para ambos lados
                if (fadeX >= (centerX - (fadeWidth / 2) - 1) + progressWidth) {
                    fadeRising = false;
                }
                if (fadeX <= centerX - (fadeWidth / 2) - 1) {
                    fadeRising = true;
                }
                if (fadeRising) {
                    fadeX += 10;
                } else {
                    fadeX -= 10;
                }

                Drawable.drawGradientBar(bufferGraphics, fadeX, y, 1, -1, (byte) 0, (byte) 0, true, true, fillColor, lineColor, boxFlags);

                //Dibuja el texto de carga
                textRenderer.drawText(bufferGraphics, Config.loadingText, centerX, y + fontHeight / 2);
            }
            // Calcula los frames por segundo que el programa lleva ejecutando
            ++frameCount;
            if (System.currentTimeMillis() > lastFpsTime) {
                frameCount = 0;
            }
            if (frameCount == 0) {
                lastFpsTime = System.currentTimeMillis() + 1000;
            }
            //Despliega los cambios en el bufferGraphics sobre la pantalla real
            if (backBuffer == null) {
                return;
            }
            g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
            // Cleared only after the copy, so run() does not request another paint while this one
            // is running.
            painting = false;
        } catch (Exception ex) {
            System.out.println("...ERROR PINTANDO GAME...");
            ex.printStackTrace();
        }
    }

    /**
     * Draws the credits text as two centered lines: its first seven characters, then the rest one
     * font height plus 2 pixels lower. A text shorter than seven characters makes substring throw,
     * and paint catches and prints that error.
     */
    private static void drawCredits(Graphics bufferGraphics) {
        bufferGraphics.setColor(0);
        Drawable.drawBackground(bufferGraphics);
        String credit = Config.creditsText;
        String versionText = credit.substring(0, 7);
        credit = credit.substring(7, Config.creditsText.length());
        GameCanvas.textRenderer.drawText(bufferGraphics, versionText, GameCanvas.centerX, GameCanvas.centerY);
        GameCanvas.textRenderer.drawText(bufferGraphics, credit, GameCanvas.centerX, GameCanvas.centerY + GameCanvas.fontHeight + 2);
        Drawable.drawLabel(bufferGraphics, Config.dialogs[2], (byte) 0, -1);
    }
//**** variables solo para control del utility graphics
    private Graphics bufferGraphics;
    private Image backBuffer;
//**Opciones de control del juego

    private boolean autoPlay = true;
    /**
     * Kept between panel visits while the exit menu is open, and disposed by showMainMenu.
     */
    private PanelScreen panelScreen = null;
}
