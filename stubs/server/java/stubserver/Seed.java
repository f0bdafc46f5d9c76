package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The stub server's seed data: seed.json on the class path (/stubserver/seed.json), read by Gson
 * into these plain classes. Image fields are relative paths; the app prepends its own hosts.
 */
final class Seed {
    Version version;
    App app;
    String defaultHead;
    List<String> hotWords;
    List<Banner> banners;
    List<String> life;              // ids of the three home category types
    Scene scene;
    List<Category> categories;
    List<Column> faner;             // the four home columns; the app fixes their ids to 15-18
    List<Column> pictorials;
    List<Article> articles;
    List<Good> goods;

    static class Version {
        String ver;
        String text;
        String link;
    }

    static class App {
        String str;
        String des;
        String pic;
    }

    static class Banner {
        String sid;                 // "0" goods, "1" article
        String pid;
        String img;
    }

    static class Scene {
        List<Banner> banner;
        List<List<String>> gn;      // category ids, in groups of 2, 6, 2 and 1
    }

    static class Category {
        String id;
        String tname;
        String timg;
        String parent;              // "" for a top category
    }

    static class Column {
        String id;
        String tname;
        String timg;
        String tdesc;
        String faner;
    }

    static class Article {
        String id;
        String tid;                 // column id
        String title;
        String intro;
        String pit;
        String date;
        String authorName;
        String typeName;
        String body;                // HTML
        List<String> products;
    }

    static class Good {
        String pid;
        String cname;
        String cdesc;
        String cprice;
        String cimg;
        String detail;              // HTML
        List<String> cats;
        List<Image> imgs;
        Link pro;
    }

    static class Image {
        String simg;
        String limg;
    }

    static class Link {
        String tz;                  // "0" Taobao, "1" Tmall, other JD
        String proid;
        String propid;
        String prohref;
    }

    static Seed load() {
        InputStream in = Seed.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) {
            throw new IllegalStateException("/stubserver/seed.json is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    Good good(String pid) {
        for (Good g : goods) {
            if (g.pid.equals(pid)) {
                return g;
            }
        }
        return null;
    }

    Article article(String id) {
        for (Article a : articles) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    Column column(String id) {
        for (Column c : faner) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        for (Column c : pictorials) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    Category category(String id) {
        for (Category c : categories) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    List<Category> children(String id) {
        List<Category> list = new ArrayList<>();
        for (Category c : categories) {
            if (c.parent.equals(id)) {
                list.add(c);
            }
        }
        return list;
    }

    /** True when the category cat is sid or lies below it. */
    boolean under(String cat, String sid) {
        Category c = category(cat);
        while (c != null) {
            if (c.id.equals(sid)) {
                return true;
            }
            c = category(c.parent);
        }
        return false;
    }

    List<Article> articlesOf(String tid) {
        List<Article> list = new ArrayList<>();
        for (Article a : articles) {
            if (a.tid.equals(tid)) {
                list.add(a);
            }
        }
        return list;
    }
}
