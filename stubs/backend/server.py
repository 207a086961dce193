#!/usr/bin/env python3
"""Stand-in for the app-list backend: answers POST .../index.php/api/getappdata with the apps of
the posted devid, less the posted packname, read from a JSON data file on every request.

Usage: python3 server.py [port] [data file]   (listens on 127.0.0.1; defaults 8765, apps.json)
"""
import json, os, sys
from http.server import BaseHTTPRequestHandler, HTTPServer

DATA = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "apps.json")


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if not self.path.endswith("/index.php/api/getappdata"):
            return self.reply(404, {"error": "not found"})
        try:
            body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))))
            devid, packname = str(body["devid"]), body["packname"]
        except (ValueError, KeyError, TypeError):
            return self.reply(400, {"error": "expected a JSON body with devid and packname"})
        with open(DATA) as f:
            apps = [dict(a, PromoBanner=a.get("PromoBanner", "")) for a in json.load(f).get(devid, [])
                    if a["PackageName"] != packname]
        self.reply(200, {"payload": {"AllApp": apps,
                                     "WithBanner": [a for a in apps if a["PromoBanner"]],
                                     "WithoutBanner": [a for a in apps if not a["PromoBanner"]]}})

    def reply(self, code, obj):
        data = json.dumps(obj).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    HTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8765), Handler).serve_forever()
