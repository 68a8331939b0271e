/*
 * Builds a test web context from a copy of src/main/webapp/epg under a temporary root. It then
 * writes config files into that copy, starts the config-loading servlet on it and makes page
 * contexts for tag tests. context must run first, since the others use the folder it copies into
 * and the context it returns.
 */
package com.lanvezo.epg;

import com.lanvezo.epg.web.servlet.LoadEPGConfigServlet;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.stream.Stream;

import javax.servlet.ServletException;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * A copy of the example group of src/main/webapp under a test folder, served by a mock context.
 */
public class ExampleGroup {

    /**
     * Path of the config folder below the copied root; configFile and write resolve against it.
     */
    public static final String CONFIG_PATH = "epg/bestv/bestv-config";

    public static MockServletContext context(File root) throws IOException {
        // Relative to the working directory, so tests must run from the project root.
        Path source = new File("src/main/webapp/epg").toPath();
        Path target = new File(root, "epg").toPath();
        // Files.walk yields each folder before its contents, so every folder is created before the
        // files inside it are copied.
        try (Stream<Path> paths = Files.walk(source)) {
            for (Iterator<Path> it = paths.iterator(); it.hasNext();) {
                Path path = it.next();
                // The source root comes first with an empty relative path, which resolves to
                // target itself and creates the epg folder. Files.copy throws if a target already
                // exists, so root must be a fresh folder.
                Files.copy(path, target.resolve(source.relativize(path).toString()));
            }
        }
        // Rooting the mock context at the temporary folder makes the servlet and tags read the
        // copy instead of the project files.
        return new MockServletContext("file:" + root.getAbsolutePath(), new FileSystemResourceLoader());
    }

    public static File configFile(File root, String path) {
        return new File(root, CONFIG_PATH + "/" + path);
    }

    /** Writes text to a file under the config root, making its folders. */
    public static File write(File root, String path, String text) throws IOException {
        File file = configFile(root, path);
        // Creates any missing folders, so a path like config/x.properties works in an otherwise
        // empty config tree.
        file.getParentFile().mkdirs();
        // Encodes as UTF-8 and replaces any file already at that path.
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    public static LoadEPGConfigServlet start(MockServletContext context, String loadType) throws ServletException {
        MockServletConfig config = new MockServletConfig(context);
        // path epg matches the folder copied by context; period 1 is passed as a string init
        // parameter like the others.
        config.addInitParameter("path", "epg");
        config.addInitParameter("loadType", loadType);
        config.addInitParameter("period", "1");
        LoadEPGConfigServlet servlet = new LoadEPGConfigServlet();
        // init runs the servlet's own loading with this config, so a failure surfaces here as
        // ServletException.
        servlet.init(config);
        return servlet;
    }

    public static MockPageContext page(MockServletContext context, MockHttpServletRequest request) {
        return new MockPageContext(context, request, new MockHttpServletResponse());
    }
}
