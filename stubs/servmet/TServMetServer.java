// Stand-in for the restaurant's TServMet DataSnap REST server, used by the tests and startable alone
// (java servmet.TServMetServer [port]). Written from the app's callers (DSProxy, the DAOs) and
// the DataSnap REST wire protocol; every answer is computed from an in-memory H2 database seeded
// from seed.sql (class path root).
package servmet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class TServMetServer {

    private static final String PREFIX = "/datasnap/rest/TServMet/";
    private static final AtomicInteger DB_COUNT = new AtomicInteger();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A failure answered with a given HTTP status. */
    private static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    private interface Body { JsonElement call(List<JsonElement> args) throws Exception; }
    private record Method(int arity, Body body) { }

    private final HttpServer http;
    private final Connection db;
    private final Map<String, Method> methods = new HashMap<>();
    private boolean stopped;

    // ---------------------------------------------------------------- life cycle

    private TServMetServer(int port) throws Exception {
        db = DriverManager.getConnection(
                "jdbc:h2:mem:servmet" + DB_COUNT.incrementAndGet() + ";DB_CLOSE_DELAY=-1", "sa", "");
        try {
            try (Statement st = db.createStatement()) {
                st.execute("RUNSCRIPT FROM 'classpath:/seed.sql' CHARSET 'UTF-8'");
            }
            register();
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (Exception e) {
            closeDb();
            throw e;
        }
        http.createContext("/", this::handle);
        http.start();
    }

    public static TServMetServer start(int port) throws Exception {
        return new TServMetServer(port);
    }

    public int getPort() { return http.getAddress().getPort(); }

    /** The server's own database connection, for checking what it stored. */
    public Connection connection() { return db; }

    public synchronized void stop() {
        if (stopped) return;
        stopped = true;
        http.stop(0);
        closeDb();
    }

    private void closeDb() {
        try (Statement st = db.createStatement()) {
            st.execute("SHUTDOWN");
        } catch (SQLException ignored) {
            // already gone
        }
        try { db.close(); } catch (SQLException ignored) { }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        TServMetServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("TServMet stand-in listening on 127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            int status = 200;
            JsonObject out;
            try {
                out = new JsonObject();
                JsonArray result = new JsonArray();
                result.add(dispatch(ex, body));
                out.add("result", result);
            } catch (Fail f) {
                status = f.status;
                out = error(f.getMessage());
            } catch (Exception e) {
                status = 500;
                out = error(e.getMessage() != null ? e.getMessage() : e.toString());
            }
            if (status == 401) ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"TServMet\"");
            byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
        } finally {
            ex.close();
        }
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    /**
     * Requests are handled one at a time because this method is synchronized, and every call
     * shares the single database connection. A DataSnap server instead runs server methods for
     * several requests at once.
     */
    private synchronized JsonElement dispatch(HttpExchange ex, byte[] body) throws Exception {
        if (stopped) throw new Fail(503, "Servidor parado");
        checkLogin(ex.getRequestHeaders().getFirst("Authorization"));

        String path = ex.getRequestURI().getRawPath();
        if (path == null || !path.startsWith(PREFIX)) throw new Fail(404, "Caminho desconhecido: " + path);
        String[] segs = path.substring(PREFIX.length()).split("/", -1);
        String name = decode(segs[0]);
        boolean quoted = name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"");
        if (quoted) name = name.substring(1, name.length() - 1);

        String verb = ex.getRequestMethod();
        List<JsonElement> args = new ArrayList<>();
        for (int i = 1; i < segs.length; i++) args.add(new JsonPrimitive(decode(segs[i])));
        if ("POST".equals(verb)) {
            if (!quoted) name = "update" + name;  // DataSnap maps POST to updateX unless quoted
            JsonElement parsed;
            try {
                parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                throw new Fail(400, "Corpo JSON inválido");
            }
            if (!parsed.isJsonObject() || !parsed.getAsJsonObject().has("_parameters")
                    || !parsed.getAsJsonObject().get("_parameters").isJsonArray()) {
                throw new Fail(400, "O corpo deve ser um objeto com o array _parameters");
            }
            parsed.getAsJsonObject().getAsJsonArray("_parameters").forEach(args::add);
        } else if (!"GET".equals(verb)) {
            throw new Fail(405, "Método HTTP não suportado: " + verb);
        }

        Method m = methods.get(name);
        if (m == null) throw new Fail(404, "Método TServMet." + name + " não encontrado");
        // A wrong argument count throws a plain Exception, so handle answers 500 with the message
        // in the error field.
        if (args.size() != m.arity()) {
            throw new Exception("TServMet." + name + " espera " + m.arity()
                    + " parâmetro(s), recebeu " + args.size());
        }
        return m.body().call(args);
    }

    private void checkLogin(String header) throws Exception {
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
            throw new Fail(401, "Autenticação necessária: informe usuário e senha");
        }
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Fail(401, "Credenciais malformadas");
        }
        int colon = pair.indexOf(':');
        if (colon < 0) throw new Fail(401, "Credenciais malformadas");
        try (PreparedStatement ps = db.prepareStatement("SELECT 1 FROM USUARIO WHERE LOGIN = ? AND SENHA = ?")) {
            ps.setString(1, pair.substring(0, colon));
            ps.setString(2, pair.substring(colon + 1));
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) throw new Fail(401, "Usuário ou senha inválidos");
            }
        }
    }

    /** Percent-decodes one path segment as UTF-8; '+' stays '+'. A malformed escape is kept as is. */
    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()
                    && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 3;
            } else {
                int cp = s.codePointAt(i);
                out.writeBytes(new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8));
                i += Character.charCount(cp);
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- argument helpers

    private static String str(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonElement e, String name) {
        try {
            return Integer.parseInt(str(e).trim());
        } catch (NumberFormatException x) {
            throw new IllegalArgumentException("Parâmetro " + name + " inválido: '" + str(e) + "'");
        }
    }

    private static JsonElement field(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = field(o, key);
        return e == null ? null : e.getAsString();
    }

    private static BigDecimal dec(JsonObject o, String key) {
        JsonElement e = field(o, key);
        return e == null ? null : e.getAsBigDecimal();
    }

    private static long lng(JsonObject o, String key) {
        JsonElement e = field(o, key);
        return e == null ? 0 : e.getAsBigDecimal().longValue();
    }

    // ---------------------------------------------------------------- SQL helpers

    private static void bind(PreparedStatement ps, Object... params) throws SQLException {
        for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
    }

    /**
     * Runs a query and turns it into a DataSnap table value. cols is "NAME TYPE, ..." with TYPE
     * 6 (Int32), 8 (Bcd, sent as a double) or 26 (string).
     */
    private JsonObject table(String cols, String sql, Object... params) throws SQLException {
        String[] spec = cols.split(",\\s*");
        JsonObject t = new JsonObject();
        JsonArray header = new JsonArray();
        JsonArray[] values = new JsonArray[spec.length];
        String[] names = new String[spec.length];
        int[] types = new int[spec.length];
        for (int c = 0; c < spec.length; c++) {
            String[] p = spec[c].trim().split("\\s+");
            names[c] = p[0];
            types[c] = Integer.parseInt(p[1]);
            // Each column header holds only the column name and its type code, as in ["ID",6].
            // DataSnap's own table JSON follows these two with more column metadata, such as
            // ordinal, size, precision and nullability.
            JsonArray h = new JsonArray();
            h.add(names[c]);
            h.add(types[c]);
            header.add(h);
            values[c] = new JsonArray();
        }
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            bind(ps, params);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    for (int c = 0; c < spec.length; c++) {
                        JsonElement v;
                        if (types[c] == 6) {
                            int n = rs.getInt(names[c]);
                            v = rs.wasNull() ? JsonNull.INSTANCE : new JsonPrimitive(n);
                        } else if (types[c] == 8) {
                            BigDecimal d = rs.getBigDecimal(names[c]);
                            v = d == null ? JsonNull.INSTANCE : new JsonPrimitive(d.doubleValue());
                        } else {
                            String s = rs.getString(names[c]);
                            v = s == null ? JsonNull.INSTANCE : new JsonPrimitive(s);
                        }
                        values[c].add(v);
                    }
                }
            }
        }
        t.add("table", header);
        for (int c = 0; c < spec.length; c++) t.add(names[c], values[c]);
        return t;
    }

    private boolean exists(String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            bind(ps, params);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        }
    }

    private int update(String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            bind(ps, params);
            return ps.executeUpdate();
        }
    }

    // ---------------------------------------------------------------- the calls

    private static final String GROUP_COLS = "IDGRUPO 6, DESCRICAO 26, QTDE 6, SUB 6";
    private static final String GROUP_SQL = "SELECT g.IDGRUPO, g.DESCRICAO,"
            + " (SELECT COUNT(*) FROM PRODUTO p WHERE p.IDGRUPO = g.IDGRUPO) AS QTDE,"
            + " (SELECT COUNT(*) FROM GRUPO s WHERE s.IDGRUPOPAI = g.IDGRUPO) AS SUB"
            + " FROM GRUPO g WHERE ";

    private static final String PROD_COLS = "ID 6, DESCRICAO 26, PRECOVENDA 8, SABORES 6, ADIC 6,"
            + " VENDEMEIAPORCAO 26, VALORMEIAPORCAO 8, FRACIONADO 26";
    private static final String PROD_SQL = "SELECT p.ID, p.DESCRICAO, p.PRECOVENDA, p.SABORES,"
            + " (SELECT COUNT(*) FROM COMPLEMENTO c WHERE c.IDPRODUTO = p.ID) AS ADIC, p.VENDEMEIAPORCAO,"
            + " CASE WHEN p.VENDEMEIAPORCAO = 'S' THEN COALESCE(p.VALORMEIAPORCAO, 0) ELSE 0 END AS VALORMEIAPORCAO,"
            + " p.FRACIONADO FROM PRODUTO p ";

    private static final String MESA_COLS = "ID 6, DESCRICAO 26, STATUS 6, OBSERVACAO 26";
    private static final String MESA_SQL = "SELECT l.ID, l.DESCRICAO, l.STATUS, l.OBSERVACAO FROM LOCALCONSUMO l WHERE ";
    private static final String OPEN_ORDER = "EXISTS (SELECT 1 FROM PEDIDO o WHERE o.IDLOCALCONSUMO = l.ID AND o.FECHADO = 'N')";

    private static final String LINE_COLS = "ID 6, DESCRICAO 26, IDLOCALCONSUMO 6, IDPRODUTO 6, OBSERVACAO 26,"
            + " QTDE 8, PRECOVENDA 8, VLRTOTAL 8, OCUPANTES 6, SABORES 26, IDENTIFICACAO 26, VALORSERVICO 8";
    private static final String LINE_SQL = "SELECT i.ID, p.DESCRICAO, o.IDLOCALCONSUMO, i.IDPRODUTO, i.OBSERVACAO,"
            + " i.QTDE, i.PRECOVENDA, i.VLRTOTAL, o.OCUPANTES, i.SABORES, o.IDENTIFICACAO,"
            + " ROUND((SELECT COALESCE(SUM(x.VLRTOTAL), 0) FROM PEDIDOITEM x WHERE x.IDPEDIDO = o.ID)"
            + " * o.PERCSERVICO / 100, 2) AS VALORSERVICO"
            + " FROM PEDIDO o JOIN PEDIDOITEM i ON i.IDPEDIDO = o.ID JOIN PRODUTO p ON p.ID = i.IDPRODUTO"
            + " WHERE o.IDLOCALCONSUMO = ? AND o.FECHADO = 'N' ORDER BY i.ID";

    private void def(String name, int arity, Body body) { methods.put(name, new Method(arity, body)); }

    private void register() {
        def("EchoString", 1, a -> new JsonPrimitive(str(a.get(0))));
        def("ReverseString", 1, a -> new JsonPrimitive(new StringBuilder(str(a.get(0))).reverse().toString()));

        def("ConsultaGrupo", 0, a -> table(GROUP_COLS, GROUP_SQL + "g.IDGRUPOPAI IS NULL ORDER BY g.IDGRUPO"));
        def("ConsultaGrupoSub", 1, a -> table(GROUP_COLS, GROUP_SQL + "g.IDGRUPOPAI = ? ORDER BY g.IDGRUPO",
                num(a.get(0), "idGrupo")));

        def("ConsultaProdutos", 1, a -> {
            int g = num(a.get(0), "idGrupo");
            return table(PROD_COLS, PROD_SQL + "WHERE (? = 0 OR p.IDGRUPO = ?) ORDER BY p.ID", g, g);
        });
        def("ConsultaProdutosMais", 1, a -> {
            int g = num(a.get(0), "idGrupo");
            return table(PROD_COLS, PROD_SQL
                    + "JOIN (SELECT IDPRODUTO, SUM(QTDE) AS VENDIDO FROM PEDIDOITEM GROUP BY IDPRODUTO) v"
                    + " ON v.IDPRODUTO = p.ID WHERE (? = 0 OR p.IDGRUPO = ?) ORDER BY v.VENDIDO DESC, p.ID", g, g);
        });
        def("ConsultaProdutosId", 1, a -> table(PROD_COLS, PROD_SQL + "WHERE p.ID = ?", num(a.get(0), "idProduto")));

        def("ConsultaSabores", 1, a -> table("IDSABOR 6, DESCRICAO 26",
                "SELECT IDSABOR, DESCRICAO FROM SABOR WHERE IDPRODUTO = ? ORDER BY IDSABOR", num(a.get(0), "idProduto")));
        def("ConsultaAcompanhamento", 1, a -> table("IDCOMPLEMENTO 6, DESCRICAO 26",
                "SELECT IDCOMPLEMENTO, DESCRICAO FROM COMPLEMENTO WHERE IDPRODUTO = ? ORDER BY IDCOMPLEMENTO",
                num(a.get(0), "idProduto")));

        def("ConsultaMesas", 1, a -> {
            String praca = str(a.get(0));
            return table(MESA_COLS, MESA_SQL + "l.TIPO = 'M' AND (? = '' OR l.PRACA = ?) ORDER BY l.ID", praca, praca);
        });
        def("ConsultaMesasCons", 1, a -> {
            String praca = str(a.get(0));
            return table(MESA_COLS, MESA_SQL + "l.TIPO = 'M' AND (? = '' OR l.PRACA = ?) AND " + OPEN_ORDER
                    + " ORDER BY l.ID", praca, praca);
        });
        def("ConsultaCartao", 2, a -> {
            String praca = str(a.get(0));
            return table(MESA_COLS, MESA_SQL + "l.TIPO = 'C' AND l.DESCRICAO = ? AND (? = '' OR l.PRACA = ?) ORDER BY l.ID",
                    str(a.get(1)).trim(), praca, praca);
        });

        def("ConsultaPedidosCons", 1, a -> table(LINE_COLS, LINE_SQL, num(a.get(0), "idPedido")));

        def("EnviarItem", 2, a -> new JsonPrimitive(enviarItem(a.get(0), str(a.get(1)))));
    }

    /** Stores the items; returns "" when stored or the reason it refused (then nothing is stored). */
    private String enviarItem(JsonElement arg, String user) throws Exception {
        JsonElement parsed = arg.isJsonArray() ? arg : JsonParser.parseString(str(arg));
        if (!parsed.isJsonArray()) return "O pedido deve ser um array JSON de itens";
        JsonArray items = parsed.getAsJsonArray();
        if (items.isEmpty()) return "Nenhum item para gravar";

        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : items) {
            if (!e.isJsonObject()) return "Item inválido: " + e;
            JsonObject it = e.getAsJsonObject();
            long idMesa = lng(it, "idMesa");
            long idProduto = lng(it, "idProduto");
            if (!exists("SELECT 1 FROM LOCALCONSUMO WHERE ID = ?", idMesa)) {
                return "Mesa/cartão " + idMesa + " não encontrado";
            }
            if (!exists("SELECT 1 FROM PRODUTO WHERE ID = ?", idProduto)) {
                return "Produto " + idProduto + " não encontrado";
            }
            BigDecimal qtde = dec(it, "qtde");
            if (qtde == null || qtde.signum() <= 0) return "Quantidade inválida para o produto " + idProduto;
            list.add(it);
        }

        db.setAutoCommit(false);
        try {
            Map<Long, Long> orders = new LinkedHashMap<>();  // idMesa -> open order id
            for (JsonObject it : list) {
                long idMesa = lng(it, "idMesa");
                Long pedido = orders.get(idMesa);
                if (pedido == null) {
                    pedido = openOrder(idMesa, user);
                    orders.put(idMesa, pedido);
                }
                storeLine(pedido, it, user);
            }

            JsonObject first = list.get(0);
            long firstMesa = lng(first, "idMesa");
            long pedido = orders.get(firstMesa);
            long ocupantes = lng(first, "ocupantes");
            if (ocupantes > 0) update("UPDATE PEDIDO SET OCUPANTES = ? WHERE ID = ?", ocupantes, pedido);
            String cliente = text(first, "cliente");
            if (cliente != null && !cliente.isEmpty()) {
                update("UPDATE PEDIDO SET IDENTIFICACAO = ? WHERE ID = ?", cliente, pedido);
            }
            BigDecimal perc = dec(first, "percServico");
            if (perc != null) update("UPDATE PEDIDO SET PERCSERVICO = ? WHERE ID = ?", perc, pedido);
            String descMesa = text(first, "descMesa");
            if (descMesa != null && !descMesa.trim().isEmpty()) {
                update("UPDATE LOCALCONSUMO SET OBSERVACAO = ? WHERE ID = ? AND TIPO = 'C'", descMesa.trim(), firstMesa);
            }
            for (long idMesa : orders.keySet()) update("UPDATE LOCALCONSUMO SET STATUS = 1 WHERE ID = ?", idMesa);
            db.commit();
            return "";
        } catch (Exception e) {
            db.rollback();
            throw e;
        } finally {
            db.setAutoCommit(true);
        }
    }

    /** The open order of that table/card, opened now if there is none. */
    private long openOrder(long idMesa, String user) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(
                "SELECT ID FROM PEDIDO WHERE IDLOCALCONSUMO = ? AND FECHADO = 'N' ORDER BY ID FETCH FIRST 1 ROW ONLY")) {
            bind(ps, idMesa);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) return rs.getLong(1);
            }
        }
        try (PreparedStatement ps = db.prepareStatement(
                "INSERT INTO PEDIDO (IDLOCALCONSUMO, FECHADO, OCUPANTES, PERCSERVICO, USUARIO) VALUES (?, 'N', 1, 0, ?)",
                Statement.RETURN_GENERATED_KEYS)) {
            bind(ps, idMesa, user);
            ps.executeUpdate();
            try (ResultSet rs = ps.getGeneratedKeys()) {
                rs.next();
                return rs.getLong(1);
            }
        }
    }

    private void storeLine(long pedido, JsonObject it, String user) throws SQLException {
        long idProduto = lng(it, "idProduto");
        boolean meia = "S".equalsIgnoreCase(text(it, "meiaPorcao"));
        BigDecimal qtde = dec(it, "qtde").setScale(3, RoundingMode.HALF_UP);
        BigDecimal preco = dec(it, "preco");
        if (preco == null) {  // not sent: the product's own price
            try (PreparedStatement ps = db.prepareStatement("SELECT PRECOVENDA, VALORMEIAPORCAO FROM PRODUTO WHERE ID = ?")) {
                bind(ps, idProduto);
                try (ResultSet rs = ps.executeQuery()) {
                    rs.next();
                    BigDecimal half = rs.getBigDecimal(2);
                    preco = meia && half != null ? half : rs.getBigDecimal(1);
                }
            }
        }
        BigDecimal total = dec(it, "total");
        if (total == null) total = qtde.multiply(preco);
        update("INSERT INTO PEDIDOITEM (IDPEDIDO, IDPRODUTO, QTDE, PRECOVENDA, VLRTOTAL, OBSERVACAO, SABORES,"
                        + " MEIAPORCAO, USUARIO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                pedido, idProduto, qtde, preco.setScale(2, RoundingMode.HALF_UP),
                total.setScale(2, RoundingMode.HALF_UP), text(it, "obs"), text(it, "sabores"),
                meia ? "S" : "N", user);
    }
}
