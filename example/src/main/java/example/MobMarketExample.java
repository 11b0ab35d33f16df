// The example: plays the host's part (Minecraft 1.20.1 with Forge, singleplayer) for Mob Market through the stand-in, and prints what a player would see.
package example;

import com.github.galtevo.mobmarket.MobMarket;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.data.DataGenerator;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Runs a script from standard input one line at a time, acting on the in-process server and
 * client, and after each line prints what changed since the last print.
 */
public class MobMarketExample {
    private final MinecraftServer server;
    private final Minecraft client = Minecraft.m_91087_();
    /**
     * Set by an "as NAME" line; the branches in the switch below refuse to run while it is null.
     */
    private ServerPlayer player;
    /**
     * Per player, how many chat lines are already printed, so printChat shows only newer ones.
     */
    private final Map<Player, Integer> chatSeen = new HashMap<>();
    /**
     * The screen last reported; printNews compares it by reference to spot a screen opening or
     * closing.
     */
    private Object shownScreen;

    MobMarketExample(MinecraftServer server) { this.server = server; }

    public static void main(String[] args) throws Exception {
        List<Path> datapacks = new ArrayList<>();
        List<String> mods = new ArrayList<>();
        Path gameDir = Path.of(".");
        Path dataOut = null;
        // Each flag consumes the following argument, so i skips it; --datapack may repeat and
        // --mods takes a comma list, e.g. --mods a,b adds a and b.
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--datapack" -> datapacks.add(Path.of(args[++i]));
                case "--mods" -> mods.addAll(List.of(args[++i].split(",")));
                case "--gamedir" -> gameDir = Path.of(args[++i]);
                case "--data" -> dataOut = Path.of(args[++i]);
                default -> throw new IllegalArgumentException("Unknown argument " + args[i]);
            }
        }
        ModLoader.load(MobMarket.class, mods, gameDir);
        // With --data the run only generates data: providers are gathered, written to the given
        // folder, and main returns without starting a server.
        if (dataOut != null) {
            DataGenerator generator = new DataGenerator(dataOut);
            FMLJavaModLoadingContext.get().getModEventBus().post(new GatherDataEvent(generator, new ExistingFileHelper()));
            generator.run();
            System.out.println("Data generated into " + dataOut);
            return;
        }
        for (CreativeModeTab tab : ForgeRegistries.CREATIVE_MODE_TABS.getValues()) {
            List<ItemStack> items = tab.getDisplayItems();
            System.out.println("Creative tab \"" + tab.getDisplayName().getString() + "\" (" + items.size() + " items):");
            for (ItemStack stack : items) System.out.println("  " + stack.getHoverName().getString());
        }
        MinecraftServer server = new MinecraftServer(datapacks);
        server.start();
        MobMarketExample example = new MobMarketExample(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                // The finally flushes the server even when the line throws, and the outer catch
                // prints a RuntimeException so one bad line does not end the script.
                try {
                    example.run(line);
                } finally {
                    server.flush();
                }
            } catch (RuntimeException e) {
                System.out.println("  error: " + e);
            }
            example.printNews();
        }
    }

    void run(String line) {
        String[] a = line.split("\\s+");
        if (line.startsWith("/")) {
            // Queued on the server's inbox without the slash; the lambda reads the player field
            // when the task runs, not when the line is read.
            server.inbox.add(() -> server.getCommands().performCommand(player.createCommandSourceStack(), line.substring(1)));
            return;
        }
        if (a[0].equals("as")) {
            // Reuses an online player of that name, or logs a new one in, then points the client
            // at them.
            ServerPlayer known = server.m_6846_().getPlayerByName(a[1]);
            player = known != null ? known : server.login(a[1]);
            client.join(player);
            System.out.println("  acting as " + a[1] + (player.permissionLevel >= 2 ? " (operator)" : ""));
            return;
        }
        if (a[0].equals("reload")) {
            server.reload();
            return;
        }
        if (a[0].equals("time")) {
            // time set N sets the overworld day time; time N runs N ticks numbered from 1, so time
            // 0 runs none.
            if (a[1].equals("set")) server.overworld().setDayTime(Long.parseLong(a[2]));
            else for (int t = 1; t <= Integer.parseInt(a[1]); t++) tick(t);
            return;
        }
        if (a[0].equals("team") || a[0].equals("ally")) {
            // team NAME TEAM looks up player a[1]; ally TEAM NAME looks up player a[2] and needs
            // TEAM to exist, or orElseThrow throws NoSuchElementException.
            ServerPlayer named = server.m_6846_().getPlayerByName(a[0].equals("team") ? a[1] : a[2]);
            if (a[0].equals("team")) FTBTeamsAPI.api().getManager().joinTeam(named.m_20148_(), a[2]);
            else FTBTeamsAPI.api().getManager().getTeamByName(a[1]).orElseThrow().addAlly(named.m_20148_());
            return;
        }
        if (player == null) throw new IllegalStateException("log in first with: as NAME");
        ServerLevel level = server.overworld();
        switch (a[0]) {
            case "tp" -> {
                player.setPos(d(a[1]), d(a[2]), d(a[3]));
                // Given all six numbers, the player also turns to face the second point; the
                // client is synced in either case.
                if (a.length >= 7) player.lookAt(new Vec3(d(a[4]), d(a[5]), d(a[6])));
                client.syncPlayer();
            }
            case "place" -> {
                // "stone" is vanilla stone; any other word is looked up in MobMarket.MARKET_ITEMS.
                Item item = a[1].equals("stone") ? Items.STONE : MobMarket.MARKET_ITEMS.get(a[1]).get();
                BlockPos pos = pos(a, 2);
                Direction face = Direction.valueOf(a[5].toUpperCase());
                client.rightClick(new BlockHitResult(pos, face), new ItemStack(item), false);
                // The new block sits next to the clicked one, e.g. face up on 0 64 0 gives 0 65 0;
                // flushing first lets the server handle the click before that block is read.
                BlockPos target = pos.m_121945_(face);
                server.flush();
                System.out.println("  block at " + target + ": " + describe(level.m_8055_(target)));
            }
            case "summon" -> {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(a[1]));
                Entity entity = type.create(level);
                entity.setPos(d(a[2]), d(a[3]), d(a[4]));
                // Words after the coordinates: baby, name=TEXT, or KEY=NUMBER stored in extraData;
                // baby needs an AgeableMob, and a word without = that is not baby throws.
                for (int i = 5; i < a.length; i++) {
                    if (a[i].equals("baby")) ((AgeableMob) entity).setBaby(true);
                    else if (a[i].startsWith("name=")) entity.setCustomName(Component.m_237113_(a[i].substring(5)));
                    else putNumber(entity.extraData, a[i].substring(0, a[i].indexOf('=')), a[i].substring(a[i].indexOf('=') + 1));
                }
                level.addFreshEntity(entity);
                System.out.println("  summoned " + entity.m_7755_().getString() + " at " + a[2] + " " + a[3] + " " + a[4]);
            }
            // use X Y Z [sneak] clicks the top face with an empty stack; any fifth word other than
            // sneak is ignored.
            case "use" -> client.rightClick(new BlockHitResult(pos(a, 1), Direction.UP), ItemStack.f_41583_, a.length > 4 && a[4].equals("sneak"));
            case "break" -> level.setBlock(pos(a, 1), Blocks.AIR.m_49966_());
            // Mouse coordinates count only when both are given; "screen 10" renders with the mouse
            // at 0,0.
            case "screen" -> printScreen(a.length > 2 ? Integer.parseInt(a[1]) : 0, a.length > 2 ? Integer.parseInt(a[2]) : 0);
            case "press" -> {
                // Presses only the first Button and reports its message afterwards, which shows
                // any label the press set.
                for (AbstractWidget widget : client.screen.getWidgets()) {
                    if (widget instanceof Button button) {
                        button.onPress();
                        System.out.println("  pressed; the button reads \"" + button.getMessage().getString() + "\"");
                        break;
                    }
                }
            }
            case "shift" -> {
                int slot = Integer.parseInt(a[1]);
                // Copied to a local so the queued task moves items for this line's player even if
                // a later as line changes the field first.
                ServerPlayer clicker = player;
                server.inbox.add(() -> clicker.containerMenu.quickMove(clicker, slot));
            }
            default -> throw new IllegalArgumentException("unknown line: " + line);
        }
    }

    private void tick(int number) {
        server.tick();
        client.tick();
        server.flush();
        List<Level.Effect> particles = client.f_91073_ != null ? client.f_91073_.particles : List.of();
        if (!particles.isEmpty()) {
            // Min corners start at the largest double and max corners at its negative so the first
            // particle sets both; e.g. particles at 1 2 3 and 4 0 3 print from 1 0 3 to 4 2 3.
            double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
            for (Level.Effect p : particles) {
                box[0] = Math.min(box[0], p.x()); box[1] = Math.min(box[1], p.y()); box[2] = Math.min(box[2], p.z());
                box[3] = Math.max(box[3], p.x()); box[4] = Math.max(box[4], p.y()); box[5] = Math.max(box[5], p.z());
            }
            System.out.println("  tick " + number + ": " + particles.size() + " " + particles.get(0).name() + " particles from "
                    + f(box[0]) + " " + f(box[1]) + " " + f(box[2]) + " to " + f(box[3]) + " " + f(box[4]) + " " + f(box[5]));
            // Cleared after printing so each tick reports only its own particles.
            particles.clear();
        }
        // Printing news every tick puts each event under the tick that caused it.
        printNews();
    }

    private void printScreen(int mouseX, int mouseY) {
        if (client.screen == null) {
            System.out.println("  no screen is open");
            return;
        }
        // Draws the open screen into a recording GuiGraphics, then prints each recorded draw with
        // its kind, text and window position.
        GuiGraphics graphics = new GuiGraphics();
        client.screen.m_88315_(graphics, mouseX, mouseY, 0);
        for (GuiGraphics.Drawn drawn : graphics.drawn) {
            System.out.println("  " + drawn.kind() + " \"" + drawn.text() + "\" at " + drawn.x() + "," + drawn.y());
        }
    }

    /** Prints the chat of every player, the client's action bar, the screen opening or closing, sounds and dropped items. */
    void printNews() {
        // Each online player's chat on the server side, then the client player's chat and action
        // bar; the action bar is cleared after printing whereas chat is tracked by count.
        for (Player p : new ArrayList<Player>(server.m_6846_().m_11314_())) printChat(p, "chat to " + p.m_7755_().getString());
        if (client.f_91074_ != null) {
            printChat(client.f_91074_, "client chat");
            for (Component line : client.f_91074_.actionBar) System.out.println("  [action bar]" + style(line.getStyle()) + " " + line.getString());
            client.f_91074_.actionBar.clear();
        }
        if (client.screen != shownScreen) {
            System.out.println(client.screen != null ? "  [screen] " + client.screen.getTitle().getString() + " opened" : "  [screen] closed");
            shownScreen = client.screen;
        }
        ServerLevel level = server.overworld();
        // Sounds and drops collect in the overworld between calls and are cleared here, so each is
        // printed once.
        for (Level.Effect sound : level.sounds) System.out.println("  [sound] " + sound.name() + " at " + f(sound.x()) + " " + f(sound.y()) + " " + f(sound.z()));
        for (Level.Drop drop : level.drops) {
            System.out.println("  [dropped] " + drop.stack().m_41613_() + "x " + drop.stack().getHoverName().getString() + " at " + f(drop.x()) + " " + f(drop.y()) + " " + f(drop.z()));
        }
        level.sounds.clear();
        level.drops.clear();
    }

    private void printChat(Player p, String label) {
        // Prints only lines past the stored count, then stores the new size; e.g. seen 2 with 5
        // lines prints the last 3, and a clickable line also shows the value it runs.
        int seen = chatSeen.getOrDefault(p, 0);
        for (Component line : p.chat.subList(seen, p.chat.size())) {
            System.out.println("  [" + label + "]" + style(line.getStyle()) + " " + line.getString()
                    + (line.getStyle().clickEvent() != null ? "   {click runs " + line.getStyle().clickEvent().getValue() + "}" : ""));
        }
        chatSeen.put(p, p.chat.size());
    }

    /**
     * Color name in lower case, in brackets, or an empty string when the style has no color.
     */
    private static String style(Style style) { return style.color() != null ? " (" + style.color().name().toLowerCase() + ")" : ""; }

    private static String describe(BlockState state) {
        return state.isAir() ? "air (nothing placed)" : state.toString();
    }

    private static void putNumber(CompoundTag tag, String key, String value) {
        // An optional minus and digits store an int; anything else must parse as a double, e.g. 3
        // is an int, 3.5 a double, abc throws NumberFormatException.
        if (value.matches("-?\\d+")) tag.m_128405_(key, Integer.parseInt(value));
        else tag.putValue(key, Double.parseDouble(value));
    }

    /**
     * Three integer words from index from onward, as x, y and z.
     */
    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static double d(String s) { return Double.parseDouble(s); }

    /**
     * Whole values print without decimals, others to two places; e.g. 64.0 prints 64 and 1.5
     * prints 1.50.
     */
    private static String f(double v) { return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v); }
}
