/*
 * Persists cube models as pretty-printed JSON files with the .livemodel extension, in a folder
 * inside the directory held by the Minecraft client instance, and reads them back. save writes the
 * model name, a version number, a timestamp, and each cube's position, size, rotation, pivot,
 * colour and UV pairs. load rebuilds the cubes from that layout. loadAll loads every such file in
 * the folder, newest first. Read failures come back as null instead of exceptions, and loadAll
 * drops them.
 */
package velvanex.livemodel.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

/**
 * Kalıcı Model Depolama
 *
 * Klasör: .minecraft/livemodel_saves/
 * Format: JSON (.livemodel dosyaları)
 */
@Environment(EnvType.CLIENT)
public class ModelStorage {

    public static final String SAVE_DIR = "livemodel_saves";

    @Environment(EnvType.CLIENT)
    public static class SavedModel {
        /**
         * The name stored inside the JSON, or the file name with its extension when that property
         * is missing.
         */
        public String name;
        public String fileName; // Dosya adı (uzantılı)
        public List<EditorScreen.ModelCube> cubes;
        /**
         * Taken from the file's modification time, not from the timestamp saved in the JSON.
         */
        public long lastModified;

        public SavedModel(String name, String fileName, List<EditorScreen.ModelCube> cubes, long time) {
            this.name = name;
            this.fileName = fileName;
            this.cubes = cubes;
            this.lastModified = time;
        }
    }

    // ── Kaydet ──

    public static boolean save(String modelName, List<EditorScreen.ModelCube> cubes) {
        try {
            File dir = getSaveDir();
            // Any character other than a letter, digit, underscore or hyphen becomes an
            // underscore, so "My Model!" is saved as My_Model_.livemodel. Names that map to the
            // same file overwrite each other, while the JSON keeps the original name.
            String safeName = modelName.replaceAll("[^a-zA-Z0-9_\\-]", "_");
            File file = new File(dir, safeName + ".livemodel");

            JsonObject root = new JsonObject();
            root.addProperty("name", modelName);
            // Written to the file, but load does not read it.
            root.addProperty("version", 1);
            root.addProperty("saved", System.currentTimeMillis());

            JsonArray arr = new JsonArray();
            for (EditorScreen.ModelCube c : cubes) {
                JsonObject obj = new JsonObject();
                obj.addProperty("name", c.name);
                obj.addProperty("x", c.x);
                obj.addProperty("y", c.y);
                obj.addProperty("z", c.z);
                obj.addProperty("w", c.w);
                obj.addProperty("h", c.h);
                obj.addProperty("d", c.d);
                obj.addProperty("rx", c.rx);
                obj.addProperty("ry", c.ry);
                obj.addProperty("rz", c.rz);
                obj.addProperty("pvx", c.pvx);
                obj.addProperty("pvy", c.pvy);
                obj.addProperty("pvz", c.pvz);
                obj.addProperty("color", c.color);

                // UV verisi (6 yüz × [u,v])
                JsonArray uvArr = new JsonArray();
                // A cube without UV data still gets an empty uv array. Otherwise exactly six face
                // entries are read, so uvData needs at least six rows.
                if (c.uvData != null) {
                    for (int i = 0; i < 6; i++) {
                        JsonObject uv = new JsonObject();
                        uv.addProperty("u", c.uvData[i][0]);
                        uv.addProperty("v", c.uvData[i][1]);
                        uvArr.add(uv);
                    }
                }
                obj.add("uv", uvArr);
                arr.add(obj);
            }
            root.add("cubes", arr);

            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            // Writes UTF-8 and replaces any existing file; any failure above is printed and
            // reported as false.
            Files.writeString(file.toPath(), gson.toJson(root));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // ── Yükle ──

    public static SavedModel load(File file) {
        try {
            String json = Files.readString(file.toPath());
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            String name = root.has("name") ? root.get("name").getAsString() : file.getName();
            List<EditorScreen.ModelCube> cubes = new ArrayList<>();

            // Every cube field except uv must be present. A missing one makes get return null, the
            // following call throws, and the whole file is reported as null.
            for (JsonElement el : root.getAsJsonArray("cubes")) {
                JsonObject obj = el.getAsJsonObject();
                EditorScreen.ModelCube c = new EditorScreen.ModelCube(
                        obj.get("name").getAsString(),
                        obj.get("x").getAsFloat(),
                        obj.get("y").getAsFloat(),
                        obj.get("z").getAsFloat(),
                        obj.get("w").getAsFloat(),
                        obj.get("h").getAsFloat(),
                        obj.get("d").getAsFloat(),
                        obj.get("color").getAsInt()
                );
                c.rx = obj.get("rx").getAsFloat();
                c.ry = obj.get("ry").getAsFloat();
                c.rz = obj.get("rz").getAsFloat();
                c.pvx = obj.get("pvx").getAsFloat();
                c.pvy = obj.get("pvy").getAsFloat();
                c.pvz = obj.get("pvz").getAsFloat();

                // An empty uv array still counts as present, so a cube saved without UV data comes
                // back with a zero-filled 6×2 array; at most six entries are read.
                if (obj.has("uv")) {
                    JsonArray uvArr = obj.getAsJsonArray("uv");
                    c.uvData = new float[6][2];
                    for (int i = 0; i < Math.min(6, uvArr.size()); i++) {
                        JsonObject uv = uvArr.get(i).getAsJsonObject();
                        c.uvData[i][0] = uv.get("u").getAsFloat();
                        c.uvData[i][1] = uv.get("v").getAsFloat();
                    }
                }
                cubes.add(c);
            }

            return new SavedModel(name, file.getName(), cubes, file.lastModified());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // ── Tümünü yükle ──

    public static List<SavedModel> loadAll() {
        List<SavedModel> list = new ArrayList<>();
        File dir = getSaveDir();
        // listFiles returns null when the folder cannot be listed, and that case yields an empty
        // list.
        File[] files = dir.listFiles((d, n) -> n.endsWith(".livemodel"));
        if (files == null) return list;
        // Sorts by modification time, newest first, which becomes the gallery order.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        for (File f : files) {
            SavedModel m = load(f);
            // Files that fail to parse are left out instead of stopping the rest of the load.
            if (m != null) list.add(m);
        }
        return list;
    }

    public static boolean delete(String fileName) {
        // fileName is resolved inside the save folder; the result is false when the file is absent
        // or cannot be removed.
        File file = new File(getSaveDir(), fileName);
        return file.exists() && file.delete();
    }

    public static File getSaveDir() {
        File dir = new File(class_310.method_1551().field_1697, SAVE_DIR);
        // Creates the folder on each request if it is absent, so callers do not create it
        // themselves; the result of mkdirs is not checked.
        dir.mkdirs();
        return dir;
    }
}
