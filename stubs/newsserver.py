#!/usr/bin/env python3
"""Stub news server: a small working replacement for the news app's backend, which can't be had here.

It answers every PHP path that data/DAO.java calls, with the JSON keys DAO reads, from an in-memory
SQLite database filled from stubs/seed.json at each start (so every run starts from the same seed).
Reads filter and page for real; writes (comments, likes, shares, follows, users) are stored and show
up in later reads. Pictures are served by the server itself: /img/<name>.png is a solid-colour PNG.

Start:  python3 stubs/newsserver.py [port]      (default 8765, listens on 127.0.0.1 = localhost)
Prints "READY <port>" when listening, "ASKED <path>" for each request of an app path and "STORED <endpoint> k=v ..."
for each stored write.
"""
import hashlib, json, os, re, sqlite3, struct, sys, threading, time, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

PAGE = 10
SEED = os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json")
SCHEMA = """
CREATE TABLE countries(id INTEGER PRIMARY KEY, name TEXT, code TEXT, language INTEGER, logo TEXT);
CREATE TABLE categories(id INTEGER PRIMARY KEY, name TEXT, logo TEXT);
CREATE TABLE sources(id INTEGER PRIMARY KEY, name TEXT, url TEXT, email TEXT, phone TEXT, logo TEXT, country INTEGER);
CREATE TABLE cities(id INTEGER PRIMARY KEY, name TEXT, followers INTEGER DEFAULT 0);
CREATE TABLE news(id INTEGER PRIMARY KEY, title TEXT, text TEXT, source INTEGER, cat INTEGER, url TEXT, img TEXT,
  video INTEGER DEFAULT 0, breaking INTEGER DEFAULT 0, city INTEGER, created REAL,
  views INTEGER DEFAULT 0, likes INTEGER DEFAULT 0, shares INTEGER DEFAULT 0);
CREATE TABLE comments(id INTEGER PRIMARY KEY, news INTEGER, name TEXT, email TEXT DEFAULT '', text TEXT,
  likes INTEGER DEFAULT 0, dislikes INTEGER DEFAULT 0, created REAL);
CREATE TABLE livetv(id INTEGER PRIMARY KEY, name TEXT, logo TEXT, description TEXT, link TEXT, embed TEXT, created REAL);
CREATE TABLE livecomments(id INTEGER PRIMARY KEY, live INTEGER, name TEXT, text TEXT, created REAL);
CREATE TABLE devices(id INTEGER PRIMARY KEY, fcm TEXT UNIQUE, banned TEXT DEFAULT '', created REAL);
CREATE TABLE accounts(id INTEGER PRIMARY KEY, fcm TEXT, email TEXT UNIQUE, name TEXT, photo TEXT, created REAL);
"""

db = sqlite3.connect(":memory:", check_same_thread=False)
db.row_factory = sqlite3.Row
lock = threading.Lock()
DEFAULT_COUNTRY = "EG"

def load_seed():
    """Seed lists are named like the tables and their keys like the columns; "min" = minutes before now."""
    global DEFAULT_COUNTRY
    with open(SEED, encoding="utf-8") as f:
        seed = json.load(f)
    DEFAULT_COUNTRY = seed.pop("default_country")
    db.executescript(SCHEMA)
    now = time.time()
    for table, rows in seed.items():
        columns = [c["name"] for c in db.execute("PRAGMA table_info(%s)" % table)]
        for r in rows:
            r = dict(r, created=now - 60 * r.get("min", 0), img=r.get("img", "news-%d" % r["id"]))
            keys = [c for c in columns if c in r]
            db.execute("INSERT INTO %s(%s) VALUES(%s)" % (table, ",".join(keys), marks(keys)), [r[k] for k in keys])
    db.commit()

def ago(ts):
    """Arabic relative time, e.g. "منذ 5 دقائق", "منذ ساعتين", "منذ يوم"."""
    secs = max(0, int(time.time() - ts))
    for size, one, two, few, many in ((86400, "يوم", "يومين", "أيام", "يوما"),
                                      (3600, "ساعة", "ساعتين", "ساعات", "ساعة"),
                                      (60, "دقيقة", "دقيقتين", "دقائق", "دقيقة")):
        n = secs // size
        if n:
            return "منذ " + (one if n == 1 else two if n == 2 else "%d %s" % (n, few if n <= 10 else many))
    return "الآن"

def png(name, size=64):
    """A size x size PNG in one colour taken from the name's hash."""
    raw = (b"\x00" + hashlib.md5(name.encode("utf-8")).digest()[:3] * size) * size

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))

def stored(endpoint, **kv):
    def fmt(v):
        v = "" if v is None else str(v)
        return json.dumps(v, ensure_ascii=False) if (not v or re.search(r'[\s"]', v)) else v
    print("STORED", endpoint, *("%s=%s" % (k, fmt(v)) for k, v in kv.items()), flush=True)

def num(q, key, default=0):
    try:
        return int(q.get(key, "").strip())
    except ValueError:
        return default

def id_list(text):
    return [int(p) for p in text.split(",") if p.strip().lstrip("-").isdigit()]

def marks(values):
    return ",".join("?" * len(values))

NEWS = """SELECT n.*, s.name sname, s.logo slogo, s.email semail, s.phone sphone, c.name cname,
  (SELECT COUNT(*) FROM comments m WHERE m.news = n.id) ncom
  FROM news n JOIN sources s ON s.id = n.source LEFT JOIN cities c ON c.id = n.city"""

def page(sql, conds, last):
    """conds: (sql, values) pairs joined with AND (falsy entries skipped); newest first, ids below last (when > 0)."""
    conds = [c for c in conds if c] + ([("n.id < ?", [last])] if last > 0 else [])
    if conds:
        sql += " WHERE " + " AND ".join(c[0] for c in conds)
    return db.execute(sql + " ORDER BY n.id DESC LIMIT %d" % PAGE, [v for c in conds for v in c[1]]).fetchall()

# ---- endpoints: each gets (query dict, img(name) -> picture URL, request body) and returns what to answer:
# a JSON-able value, a str (sent as plain text), or (status, value) ----

def load_news(q, img, body):
    cat, country, search = num(q, "type"), num(q, "ucountry"), q.get("search", "").strip()
    banned, cities = id_list(q.get("bannedsources", "")), id_list(q.get("cities", ""))
    conds = [cat and ("n.cat = ?", [cat]),
             banned and ("n.source NOT IN (%s)" % marks(banned), banned),
             country and ("s.country = ?", [country]),
             search and ("(instr(lower(n.title), lower(?)) > 0 OR instr(lower(n.text), lower(?)) > 0)", [search] * 2),
             ("(n.city IS NULL OR n.city IN (%s))" % marks(cities), cities) if cities else ("n.city IS NULL", [])]
    out = []
    for r in page(NEWS, conds, num(q, "last")):
        d = {"id": r["id"], "title": r["title"], "texte": r["text"], "img": img(r["img"]),
             "ago": ago(r["created"]), "url": r["url"], "tlikes": r["likes"], "tcomments": r["ncom"],
             "tshare": r["shares"], "isvideo": r["video"], "isBreaking": r["breaking"],
             "sourcename": r["sname"], "sourceimage": img(r["slogo"]), "sourceid": r["source"],
             "email": r["semail"], "phone": r["sphone"]}
        if r["city"] is not None:
            d.update(id_city=r["city"], name_city=r["cname"])
        out.append(d)
    return out

def load_news_source(q, img, body):
    cat = q.get("cat", "").strip()
    conds = [("n.source = ?", [num(q, "id", -1)]), cat not in ("", "null", "0") and ("n.cat = ?", [num(q, "cat", -1)])]
    return [{"id": r["id"], "title": r["title"], "img": img(r["img"]), "ago": ago(r["created"]),
             "url": r["url"], "sourcename": r["sname"], "sourceimage": img(r["slogo"])}
            for r in page(NEWS, conds, num(q, "last"))]

def article(r, img):
    return {"id": str(r["id"]), "titre": r["title"], "photo": img(r["img"]), "linksource": r["url"],
            "texte2": r["text"], "date": ago(r["created"]), "isvideo": r["video"], "isBreaking": r["breaking"],
            "name": r["sname"], "logo": img(r["slogo"])}

def details(q, img, body):
    nid = num(q, "id", -1)
    db.execute("UPDATE news SET views = views + 1 WHERE id = ?", (nid,))
    r = db.execute(NEWS + " WHERE n.id = ?", (nid,)).fetchone()
    if r is None:
        return None
    stored("detailsnewsdata", id=nid, views=r["views"])
    return dict(article(r, img), email=r["semail"], phone=r["sphone"])

def related(q, img, body):
    nid = num(q, "id", -1)
    rows = db.execute(NEWS + " WHERE n.cat = (SELECT cat FROM news WHERE id = ?) AND n.id <> ? "
                      "ORDER BY n.id DESC LIMIT 5", (nid, nid)).fetchall()
    return [dict(article(r, img), tlike=r["likes"], tcomment=r["ncom"], tshare=r["shares"], idsource=r["source"])
            for r in rows]

def news_comments(q, img, body):
    rows = db.execute("SELECT m.*, a.id aid, a.photo aphoto FROM comments m LEFT JOIN accounts a "
                      "ON a.email = m.email AND m.email <> '' WHERE m.news = ? ORDER BY m.id",
                      (num(q, "id", -1),)).fetchall()
    avatar = lambda r: r["aphoto"] or img("user-" + hashlib.md5((r["email"] or r["name"]).encode()).hexdigest()[:8])
    return [{"id": r["id"], "texte": r["text"], "ago": ago(r["created"]), "name": r["name"], "likes": r["likes"],
             "dislikes": r["dislikes"], "id_u": str(r["aid"] or 0), "username": r["name"], "userphoto": avatar(r)}
            for r in rows]

def add_comment(q, img, body):
    nid, text = num(q, "news", -1), q.get("comment", "").strip()
    if not text or not db.execute("SELECT 1 FROM news WHERE id = ?", (nid,)).fetchone():
        return {"ok": 0}
    cid = db.execute("INSERT INTO comments(news, name, email, text, likes, dislikes, created) VALUES(?,?,?,?,0,0,?)",
                     (nid, q.get("user", ""), q.get("email", ""), text, time.time())).lastrowid
    stored("addComment", id=cid, news=nid, user=q.get("user", ""), email=q.get("email", ""), comment=text)
    return {"ok": 1, "id": cid}

def like_comment(q, img, body):
    col = {1: "likes", 2: "dislikes"}.get(num(q, "type"))
    plus = num(q, "plus", -1)
    if col is None or plus not in (0, 1):
        return {"ok": 0}
    cid = num(q, "comment", -1)
    db.execute("UPDATE comments SET {0} = MAX(0, {0} + ?) WHERE id = ?".format(col), (1 if plus else -1, cid))
    r = db.execute("SELECT likes, dislikes FROM comments WHERE id = ?", (cid,)).fetchone()
    if r is None:
        return {"ok": 0}
    stored("likeComment", comment=cid, likes=r["likes"], dislikes=r["dislikes"])
    return {"ok": 1, "likes": r["likes"], "dislikes": r["dislikes"]}

def bump_news(col, endpoint):
    def handler(q, img, body):
        nid = num(q, "news", -1)
        db.execute("UPDATE news SET {0} = {0} + 1 WHERE id = ?".format(col), (nid,))
        r = db.execute("SELECT likes, shares FROM news WHERE id = ?", (nid,)).fetchone()
        if r is None:
            return {"ok": 0}
        stored(endpoint, news=nid, tlikes=r["likes"], tshare=r["shares"])
        return {"ok": 1, "tlikes": r["likes"], "tshare": r["shares"]}
    return handler

def sources(q, img, body):
    country = num(q, "country")
    rows = db.execute("SELECT * FROM sources WHERE ? = 0 OR country = ? ORDER BY id", (country, country)).fetchall()
    return [{"id": r["id"], "sourcename": r["name"], "logo": img(r["logo"]), "name": r["url"],
             "email": r["email"], "phone": r["phone"]} for r in rows]

def cats(q, img, body):
    return [{"id": r["id"], "name": r["name"], "logo": img(r["logo"])}
            for r in db.execute("SELECT * FROM categories ORDER BY id")]

def countries(q, img, body):
    return [{"id_country": r["id"], "country_name": r["name"], "country_logo": img(r["logo"]),
             "country_code": r["code"], "country_langue": r["language"]}
            for r in db.execute("SELECT * FROM countries ORDER BY id")]

def user_country(q, img, body):
    return DEFAULT_COUNTRY  # no address lookup here: loopback (and any other) clients get the seed's default

def cities(q, img, body):
    text = q.get("city", "").strip()
    rows = db.execute("SELECT * FROM cities WHERE instr(name, ?) > 0 ORDER BY id", (text,)).fetchall()
    return [{"id_city": r["id"], "name_city": r["name"], "followers_city": r["followers"]} for r in rows]

def follow_city(q, img, body):
    step = {1: 1, 0: -1}.get(num(q, "type", -1))
    cid = num(q, "city", -1)
    if step is None or not db.execute("SELECT 1 FROM cities WHERE id = ?", (cid,)).fetchone():
        return {"ok": 0}
    db.execute("UPDATE cities SET followers = MAX(0, followers + ?) WHERE id = ?", (step, cid))
    n = db.execute("SELECT followers FROM cities WHERE id = ?", (cid,)).fetchone()[0]
    stored("followCity", city=cid, type=num(q, "type"), followers=n)
    return {"ok": 1, "followers": n}

def device(fcm, banned=None):
    db.execute("INSERT OR IGNORE INTO devices(fcm, created) VALUES(?, ?)", (fcm, time.time()))
    if banned is not None:
        db.execute("UPDATE devices SET banned = ? WHERE fcm = ?", (banned, fcm))
    return db.execute("SELECT id, banned FROM devices WHERE fcm = ?", (fcm,)).fetchone()

def add_user(q, img, body):
    r = device(q.get("fcm", ""))
    stored("addUser", id=r["id"], fcm=q.get("fcm", ""))
    return {"ok": 1, "id": str(r["id"])}

def banned_sources(q, img, body):
    banned = ",".join(str(i) for i in id_list(q.get("banned", "")))
    r = device(q.get("fcm", ""), banned)
    stored("updateBannedSources", id=r["id"], fcm=q.get("fcm", ""), banned=banned)
    return {"ok": 1}

def create_account(q, img, body):
    try:
        data = json.loads(body.decode("utf-8"))
    except ValueError:
        return 400, {"ok": 0}
    if not isinstance(data, dict) or not (data.get("useremail") or data.get("username")):
        return 400, {"ok": 0}
    vals = [str(data.get(k) or "") for k in ("fcm", "useremail", "username", "userphoto")]
    db.execute("INSERT INTO accounts(fcm, email, name, photo, created) VALUES(?,?,?,?,?) ON CONFLICT(email) DO UPDATE "
               "SET fcm = excluded.fcm, name = excluded.name, photo = excluded.photo", vals + [time.time()])
    aid = db.execute("SELECT id FROM accounts WHERE email = ?", (vals[1],)).fetchone()[0]
    stored("createAccount", id=aid, fcm=vals[0], useremail=vals[1], username=vals[2], userphoto=vals[3])
    return {"ok": 1, "id": str(aid)}

def live_list(q, img, body):
    return [{"id": r["id"], "nameTV": r["name"], "photoTV": img(r["logo"]), "descriptionTV": r["description"],
             "linksource": r["link"]} for r in page("SELECT * FROM livetv n", [], num(q, "last"))]

def live_details(q, img, body):
    r = db.execute("SELECT * FROM livetv WHERE id = ?", (num(q, "id", -1),)).fetchone()
    if r is None:
        return None
    rows = db.execute("SELECT * FROM livecomments WHERE live = ? ORDER BY id", (r["id"],)).fetchall()
    return {"id": r["id"], "nameTV": r["name"], "photoTV": img(r["logo"]), "descriptionTV": r["description"],
            "linksource": r["link"], "texte": r["embed"],
            "comments": [{"texte": c["text"], "ago": ago(c["created"]), "name": c["name"]} for c in rows]}

def live_add_comment(q, img, body):
    lid, text = num(q, "news", -1), q.get("comment", "").strip()
    if not text or not db.execute("SELECT 1 FROM livetv WHERE id = ?", (lid,)).fetchone():
        return {"ok": 0}
    cid = db.execute("INSERT INTO livecomments(live, name, text, created) VALUES(?,?,?,?)",
                     (lid, q.get("user", ""), text, time.time())).lastrowid
    stored("addCommentlivetv", id=cid, news=lid, user=q.get("user", ""), comment=text)
    return {"ok": 1, "id": cid}

ROUTES = {
    "/v2/loadNews_with_search.php": load_news, "/loadnewssource.php": load_news_source,
    "/v3/detailsnewsdata.php": details, "/v2/getRelatedNews.php": related,
    "/v2/getNewsComments.php": news_comments, "/v2/addComment.php": add_comment,
    "/v2/likeComment.php": like_comment, "/likeNews.php": bump_news("likes", "likeNews"),
    "/shareNews.php": bump_news("shares", "shareNews"), "/getsources.php": sources, "/getcats.php": cats,
    "/v2/getCountries.php": countries, "/getcountry.php": user_country, "/v2/getCities.php": cities,
    "/v2/followCity.php": follow_city, "/addUser.php": add_user, "/createAccount.php": create_account,
    "/updateBannedSources.php": banned_sources, "/loadlivetv.php": live_list, "/detailslivetv.php": live_details,
    "/addCommentlivetv.php": live_add_comment,
}

class Handler(BaseHTTPRequestHandler):
    def log_message(self, fmt, *args):
        pass

    def reply(self, status, data, ctype):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def handle_any(self, body=b""):
        parts = urlsplit(self.path)
        path = re.sub("/+", "/", parts.path)
        q = {k: v[0] for k, v in parse_qs(parts.query, keep_blank_values=True).items()}
        host = self.headers.get("Host") or "localhost:%d" % self.server.server_address[1]
        img = lambda name: "http://%s/img/%s.png" % (host, name)
        m = re.fullmatch(r"/img/([^/]+)\.png", path)
        if m:
            return self.reply(200, png(unquote(m.group(1))), "image/png")
        fn = ROUTES.get(path)
        if fn is None:
            return self.reply(404, b"not found\n", "text/plain; charset=utf-8")
        try:
            with lock:
                print("ASKED", unquote(self.path), flush=True)
                out = fn(q, img, body)
                db.commit()
        except Exception as e:  # a broken request must not take the server down
            print("ERROR %s %s: %r" % (self.command, self.path, e), file=sys.stderr, flush=True)
            return self.reply(500, b'{"ok":0}', "application/json; charset=utf-8")
        status = 200
        if isinstance(out, tuple):
            status, out = out
        if isinstance(out, str):
            return self.reply(status, out.encode("utf-8"), "text/plain; charset=utf-8")
        self.reply(status, json.dumps(out).encode("utf-8"), "application/json; charset=utf-8")

    def do_GET(self):
        self.handle_any()

    def do_POST(self):
        self.handle_any(self.rfile.read(int(self.headers.get("Content-Length") or 0)))

def main():
    sys.stdout.reconfigure(encoding="utf-8")
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    load_seed()
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.daemon_threads = True
    print("READY %d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        server.server_close()

if __name__ == "__main__":
    main()
