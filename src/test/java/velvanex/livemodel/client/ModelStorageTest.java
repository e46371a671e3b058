/*
 * Checks how saves are named, which files loadAll keeps or drops, and its newest-first order, all
 * in a fresh client's saves folder.
 */
package velvanex.livemodel.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The rules of the save files. */
class ModelStorageTest extends ClientTest {
    /**
     * A cube with every field but pvz and no closing brace; each test appends the rest.
     */
    static final String CUBE = "{\"name\":\"c\",\"x\":1,\"y\":0,\"z\":0,\"w\":1,\"h\":1,\"d\":1,\"rx\":0,\"ry\":0,\"rz\":0,"
            + "\"pvx\":0,\"pvy\":0,\"color\":-1";

    List<String> savedNames() { return ModelStorage.loadAll().stream().map(m -> m.name).toList(); }

    @Test
    void aNameBecomesASafeFileNameAndStaysWholeInside() {
        // Each space, !, / and . becomes an underscore, five in a row here, while the name inside
        // the file stays whole.
        assertTrue(ModelStorage.save("My Model!/../x", List.of()));
        assertTrue(Files.exists(saves().resolve("My_Model_____x.livemodel")));
        assertEquals(List.of("My Model!/../x"), savedNames());
    }

    @Test
    void aMissingCubeFieldDropsTheFileAndAMissingNameFallsBackToTheFileName() throws Exception {
        Files.createDirectories(saves());
        // This cube lacks pvz, so the file is dropped; the next one has pvz but no model name, so
        // it takes its file name, and its missing uv data reads as 0.
        Files.writeString(saves().resolve("nopivot.livemodel"), "{\"name\":\"n\",\"cubes\":[" + CUBE + "}]}");
        Files.writeString(saves().resolve("anon.livemodel"), "{\"cubes\":[" + CUBE + ",\"pvz\":0}]}");
        List<ModelStorage.SavedModel> all = ModelStorage.loadAll();
        assertEquals(1, all.size());
        assertEquals("anon.livemodel", all.get(0).name);
        assertEquals(0f, all.get(0).cubes.get(0).uvData[5][1]);
    }

    @Test
    void theNewestFileComesFirst() {
        ModelStorage.save("a", List.of());
        ModelStorage.save("b", List.of());
        // b gets the older time, so a comes first; once a is made older still, the order turns.
        saves().resolve("b.livemodel").toFile().setLastModified(1_000_000);
        assertEquals(List.of("a", "b"), savedNames());
        saves().resolve("a.livemodel").toFile().setLastModified(500_000);
        assertEquals(List.of("b", "a"), savedNames());
    }
}
